/*
 * Tracks the soft keyboard height with an invisible, zero-width, full-height popup window that
 * resizes when the keyboard appears. On each global layout of the popup, it compares the visible
 * frame bottom with the real screen height and reports changes to the observer. Call start after
 * the content view is attached and close when done.
 */
package hzy.app.networklibrary.util.keyboard

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import hzy.app.networklibrary.util.LogUtil

/**
 * 软键盘高度监听：在界面上放一个宽为 0、高铺满、随软键盘调整大小的透明 PopupWindow，
 * 由它的可见区域算出软键盘高度（界面本身是 adjustNothing 或在弹窗里输入时也有效）
 */
class KeyboardHeightProvider(private val activity: Activity, private var observer: KeyboardHeightObserver?) :
    PopupWindow(activity) {

    interface KeyboardHeightObserver {
        fun onKeyboardHeightChanged(isShow: Boolean, height: Int)
    }

    private val popupView: FrameLayout = FrameLayout(activity)
    private val parentView: View? = activity.findViewById(android.R.id.content)

    /** 软键盘收起时可见区域与屏幕底部的差（导航栏等） */
    private var hiddenOffset = -1
    // 初始为收起状态：开始时的收起不回调
    private var lastHeight = 0
    private var lastShow = false

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { handleOnGlobalLayout() }

    init {
        contentView = popupView
        // Resize mode is what makes the popup shrink above the keyboard. The popup takes neither
        // touches nor focus, so input still reaches the activity.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
        inputMethodMode = INPUT_METHOD_NEEDED
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0))
        isTouchable = false
        isFocusable = false
        popupView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /** 界面显示后开始监听 */
    fun start() {
        val parent = parentView ?: return
        // Posting defers the show until the content view is attached and has the window token that
        // showAtLocation needs.
        parent.post {
            try {
                if (!isShowing && parent.windowToken != null && !activity.isFinishing) {
                    showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** 停止监听 */
    fun close() {
        observer = null
        popupView.viewTreeObserver.removeGlobalOnLayoutListener(layoutListener)
        try {
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun screenHeight(): Int {
        val point = Point()
        activity.windowManager.defaultDisplay.getRealSize(point)
        return if (point.y > 0) point.y else activity.resources.displayMetrics.heightPixels
    }

    private fun handleOnGlobalLayout() {
        // Skips layouts that happen before the popup has been given a height.
        if (popupView.height <= 0) return
        val rect = Rect()
        popupView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = screenHeight()
        val diff = Math.max(0, screenHeight - rect.bottom)
        // 低于屏幕 1/6 的差值视为导航栏等，不算软键盘
        val threshold = screenHeight / 6
        // Keeps the smallest such gap as the baseline. Example: a 2400 screen gives a threshold of
        // 400; a hidden gap of 120 sets the baseline, and a later gap of 1000 reports shown with a
        // height of 880.
        if (diff < threshold && (hiddenOffset < 0 || diff < hiddenOffset)) {
            hiddenOffset = diff
        }
        // Until a hidden-state gap has been seen, the baseline is 0 and the reported height
        // includes the whole gap.
        val offset = if (hiddenOffset < 0) 0 else hiddenOffset
        val keyboardHeight = diff - offset
        val isShow = diff >= threshold
        val height = if (isShow) keyboardHeight else 0
        if (isShow == lastShow && height == lastHeight) return
        lastShow = isShow
        lastHeight = height
        LogUtil.show("isShow:$isShow===keyboardHeight:$height", "KeyboardHeightProvider")
        observer?.onKeyboardHeightChanged(isShow, height)
    }
}
