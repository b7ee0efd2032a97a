/*
 * A LinearLayout that fills itself with the kind text item layout as soon as it is constructed.
 */
package weltevik.hzy.app.boliyuns

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import weltevik.hzy.app.R

/**
 * Layout that inflates the kind text item into itself.
 */
class BoliKindLayout : LinearLayout {
    private fun init(mContext: Context) {
        // With this as root, inflate attaches the item and returns this layout, so view is the
        // layout itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.boli_item_kind_text, this)
        // These wrap-content params therefore go on this layout, not on the item.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(context)
    }
}
