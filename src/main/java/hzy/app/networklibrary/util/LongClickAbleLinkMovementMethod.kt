/*
 * On touch down over a ClickableSpan, it records the time and selects the span's text. On touch
 * up, it clicks the span only if the press was shorter than the long-press timeout, then clears
 * the selection; both return true. Touches off any link clear the selection and, like all other
 * actions, go to Touch.onTouchEvent for scrolling.
 */
package hzy.app.networklibrary.util

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView

/**
 * 链接点击：短按才触发链接点击，长按时交给 TextView 自己的长按事件，不再误触发链接
 */
class LongClickAbleLinkMovementMethod : LinkMovementMethod() {

    /**
     * Set on touch down over a link and read on the following touch up.
     */
    private var lastDownTime = 0L

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Moves the touch point into layout coordinates by removing padding and adding scroll.
            var x = event.x.toInt()
            var y = event.y.toInt()
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop
            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            if (layout != null) {
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())
                // 点在行尾之外不算点中链接
                val inLine = x >= layout.getLineLeft(line) && x <= layout.getLineRight(line)
                val links = if (inLine) buffer.getSpans(off, off, ClickableSpan::class.java) else emptyArray()
                if (links.isNotEmpty()) {
                    if (action == MotionEvent.ACTION_UP) {
                        if (System.currentTimeMillis() - lastDownTime < ViewConfiguration.getLongPressTimeout()) {
                            links[0].onClick(widget)
                        }
                        Selection.removeSelection(buffer)
                    } else {
                        lastDownTime = System.currentTimeMillis()
                        Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]))
                    }
                    return true
                } else {
                    Selection.removeSelection(buffer)
                }
            }
        }
        return Touch.onTouchEvent(widget, buffer, event)
    }

    companion object {
        /**
         * Created on the first getInstance() call and reused afterwards.
         */
        private var sInstance: LongClickAbleLinkMovementMethod? = null

        @JvmStatic
        fun getInstance(): LongClickAbleLinkMovementMethod {
            if (sInstance == null) {
                sInstance = LongClickAbleLinkMovementMethod()
            }
            return sInstance!!
        }
    }
}
