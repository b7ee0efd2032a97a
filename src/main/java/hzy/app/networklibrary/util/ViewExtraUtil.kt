/*
 * Helpers that set a view's size or margins and play a press animation; each does nothing on a
 * null view. The three margin helpers share setMargin and differ only in which parent's
 * LayoutParams type they create when the view has no margin-capable params yet.
 */
package hzy.app.networklibrary.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

/*
 * 控件尺寸、边距和点击动画
 */

/** 设置控件宽高（像素，或 MATCH_PARENT / WRAP_CONTENT） */
fun viewSetLayoutParamsWh(view: View?, width: Int, height: Int) {
    if (view == null) return
    val params = view.layoutParams
    if (params == null) {
        // A view not yet added to a parent has no params, so plain params are created for it.
        view.layoutParams = ViewGroup.LayoutParams(width, height)
    } else {
        params.width = width
        params.height = height
        // Reassigning the params object makes the view request a new layout; changing the fields
        // alone would not.
        view.layoutParams = params
    }
}

/**
 * The JVM name differs because this extension and the top-level function above compile to the same
 * static signature (View, int, int).
 */
@JvmName("viewSetLayoutParamsWhExt")
fun View.viewSetLayoutParamsWh(width: Int, height: Int) {
    viewSetLayoutParamsWh(this, width, height)
}

/** 设置控件边距（父布局为 LinearLayout） */
fun viewSetLayoutParamsMarginLinear(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
    if (view == null) return
    setMargin(view, left, top, right, bottom) { w, h -> LinearLayout.LayoutParams(w, h) }
}

@JvmName("viewSetLayoutParamsMarginLinearExt")
fun View.viewSetLayoutParamsMarginLinear(left: Int, top: Int, right: Int, bottom: Int) {
    viewSetLayoutParamsMarginLinear(this, left, top, right, bottom)
}

/** 设置控件边距（父布局为 FrameLayout） */
fun viewSetLayoutParamsMarginFrame(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
    if (view == null) return
    setMargin(view, left, top, right, bottom) { w, h -> FrameLayout.LayoutParams(w, h) }
}

/** 设置控件边距（父布局为 RelativeLayout） */
fun viewSetLayoutParamsMarginRelative(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
    if (view == null) return
    setMargin(view, left, top, right, bottom) { w, h -> RelativeLayout.LayoutParams(w, h) }
}

private inline fun setMargin(view: View, left: Int, top: Int, right: Int, bottom: Int,
                             create: (Int, Int) -> ViewGroup.MarginLayoutParams) {
    val old = view.layoutParams
    // Existing margin params are edited in place, which keeps their other fields. Otherwise new
    // params copy the old width and height, defaulting to WRAP_CONTENT.
    val params = if (old is ViewGroup.MarginLayoutParams) {
        old
    } else {
        create(old?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT, old?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    params.setMargins(left, top, right, bottom)
    view.layoutParams = params
}

/** 点击时的缩放弹跳动画（底部导航等） */
fun initAnimator(view: View?) {
    if (view == null) return
    val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f)
    val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f)
    val set = AnimatorSet()
    set.playTogether(scaleX, scaleY)
    set.duration = 300
    // The scale dips from 1 to 0.8 and back over 300 ms, and the overshoot briefly carries it past
    // 1 before it settles.
    set.interpolator = OvershootInterpolator()
    set.start()
}
