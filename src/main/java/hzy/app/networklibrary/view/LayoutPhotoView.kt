/*
 * Inflates the shop_good_item_photo_main layout into this FrameLayout when it is constructed and
 * gives it full width and wrap-content height; it has no other behaviour.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.R

class LayoutPhotoView constructor(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {


    init {
        init(mContext)
    }


    private fun init(mContext: Context) {
        val tempView = LayoutInflater.from(mContext).inflate(R.layout.shop_good_item_photo_main, this)
        tempView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
