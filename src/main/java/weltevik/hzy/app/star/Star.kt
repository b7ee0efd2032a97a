/*
 * Draws a row of five stars and fills them from the left by a score between 0 and 5, so that a
 * fraction fills part of a star. setMark clamps the score and redraws. When allowTouch is on,
 * onTouchEvent turns the touch's x position into a whole score and passes it through setMark.
 * onDraw rebuilds the single shared starPath for each star, draws it with normalPaint, then draws
 * it again with selectPaint, clipped to the filled width.
 */
package weltevik.hzy.app.star

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import hzy.app.networklibrary.util.AppUtil

/**
 *  评星控件：5颗星，按分数（0~5，可为小数）点亮；allowTouch 时可点击/滑动打分
 */
class Star(mContext: Context, attributeSet: AttributeSet? = null) : View(mContext, attributeSet) {

    var allowTouch = true//是否允许触摸打分
    private var mark = 0f//当前分数
    private val starCount = 5
    private val starSize = AppUtil.dp2px(14f)
    private val starSpace = AppUtil.dp2px(3f)

    private val normalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xdd, 0xdd, 0xdd) }
    private val selectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xff, 0xb4, 0x00) }
    private val starPath = Path()

    /**
     * 设置分数
     */
    fun setMark(mark: Float) {
        this.mark = Math.max(0f, Math.min(mark, starCount.toFloat()))
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is five starSize widths plus four starSpace gaps plus the horizontal padding.
        // resolveSize then lets an exact or at-most spec from the parent cap or replace it.
        val w = starSize * starCount + starSpace * (starCount - 1) + paddingLeft + paddingRight
        val h = starSize + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until starCount) {
            val left = paddingLeft + i * (starSize + starSpace).toFloat()
            val top = paddingTop.toFloat()
            buildStar(left, top)
            canvas.drawPath(starPath, normalPaint)
            // The fraction of star i to light. For mark 3.4, stars 0 to 2 get 1, star 3 gets 0.4
            // (clipped to 40% of its width), and star 4 gets max(0, -0.6) = 0, so it is skipped.
            val fill = Math.max(0f, Math.min(1f, mark - i))
            if (fill > 0f) {
                // save and restore keep this clip from narrowing the stars drawn after it.
                canvas.save()
                canvas.clipRect(left, top, left + starSize * fill, top + starSize)
                canvas.drawPath(starPath, selectPaint)
                canvas.restore()
            }
        }
    }

    private fun buildStar(left: Float, top: Float) {
        starPath.reset()
        val cx = left + starSize / 2f
        val cy = top + starSize / 2f
        val outer = starSize / 2f
        val inner = outer * 0.4f
        // Ten points alternate between the outer radius and an inner radius of 0.4 times the
        // outer, stepping 36° each. The start at -90° puts the first point at the top tip, because
        // canvas y grows downward.
        for (i in 0 until 10) {
            val r = if (i % 2 == 0) outer else inner
            val angle = Math.PI / 5 * i - Math.PI / 2
            val x = (cx + r * Math.cos(angle)).toFloat()
            val y = (cy + r * Math.sin(angle)).toFloat()
            if (i == 0) starPath.moveTo(x, y) else starPath.lineTo(x, y)
        }
        starPath.close()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With touch off, the event gets View's default handling and the score is left unchanged.
        if (!allowTouch) return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val x = event.x - paddingLeft
                // Only whole scores come from touch. With 17 px per star plus gap, x = 20 gives
                // ceil(1.18) = 2. Left of the padding, x ≤ 0 gives 0. Past the last star, setMark
                // caps the score at 5.
                setMark(Math.ceil((x / (starSize + starSpace)).toDouble()).toFloat())
            }
        }
        // Returning true, including for ACTION_DOWN, keeps the following MOVE and UP events coming
        // to this view.
        return true
    }
}
