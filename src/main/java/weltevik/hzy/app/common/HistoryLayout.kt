/*
 * A LinearLayout that, on construction, inflates common_item_history_text into itself and sets
 * wrap-content layout params.
 */
package weltevik.hzy.app.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import weltevik.hzy.app.R

class HistoryLayout constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        // Because inflate is given this as its root, it returns the HistoryLayout itself, so the
        // next line sets the params on this layout and not on the inflated child.
        val view = LayoutInflater.from(mContext).inflate(R.layout.common_item_history_text, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
