/*
 * Inflates view_no_more_bot into this LinearLayout when constructed; because inflate is given a
 * root, it returns this layout itself, so the -1/-2 params give the layout full width and
 * wrap-content height.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.R

class FootNoDataLayout(mContext: Context, attributeSet: AttributeSet? = null) : LinearLayout(mContext, attributeSet) {

    init {
        init(mContext)
    }

    private fun init(mContext: Context) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_no_more_bot,this)
        view.layoutParams = ViewGroup.LayoutParams(-1,-2)
    }
}
