/*
 * Wraps a fragment's content in a FrameLayout that inflates base_fragment_layout into itself on
 * construction and stores the result in view. Because inflate is given this as parent, it attaches
 * the layout and returns this FrameLayout, so view is the container itself. setRootLayoutColor
 * needs init to have run first.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.support.annotation.ColorRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.R

/**
 * fragment根布局
 */
class BaseFragmentLayout : FrameLayout {

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(context)
    }

    lateinit var view: View

    private fun init(mContext: Context) {
        view = LayoutInflater.from(mContext).inflate(R.layout.base_fragment_layout, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * 设值根布局背景色
     */
    fun setRootLayoutColor(@ColorRes color: Int) {
        val layout = view.findViewById<FrameLayout>(R.id.base_fragment_root_layout)
        // getColor resolves the color resource id, so a raw ARGB value must not be passed. The
        // safe call does nothing if the id is not found.
        layout?.setBackgroundColor(resources.getColor(color))
    }

}
