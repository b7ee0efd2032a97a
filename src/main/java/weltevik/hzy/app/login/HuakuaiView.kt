/*
 * Draws a slider-puzzle check: a background, a dark square gap at a random spot, and a blue
 * bordered block on the same row whose left edge follows setUnitMoveDistance. A host converts its
 * slider value with getAverageDistance, moves the block, then calls testPuzzle, which reports
 * onSuccess or onFail through the listener. Where the gap goes depends on the view size, so it is
 * placed again in onSizeChanged, and lazily in onDraw or testPuzzle while puzzleX still holds the
 * -1 sentinel.
 */
package weltevik.hzy.app.login

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import hzy.app.networklibrary.util.AppUtil

import java.util.Random

/**
 * 滑块拼图校验：画面上有一个缺口，拖动滑条把拼块移到缺口处，松手时校验是否对准
 */
class HuakuaiView(mContext: Context, attributeSet: AttributeSet? = null) : View(mContext, attributeSet) {

    /**
     * 校验结果回调
     */
    interface onPuzzleListener {
        fun onSuccess()
        fun onFail()
    }

    private var mListener: onPuzzleListener? = null
    private val random = Random()
    private val puzzleSize = AppUtil.dp2px(44f).toFloat()//拼块边长
    private val tolerance = AppUtil.dp2px(6f).toFloat()//允许的误差
    private val defaultWidth = AppUtil.dp2px(280f)
    private val defaultHeight = AppUtil.dp2px(150f)
    /**
     * -1 marks the gap as not yet placed; createPuzzle always stores a value of 0 or more.
     */
    private var puzzleX = -1f//缺口左边位置
    private var puzzleY = 0f//缺口上边位置
    private var moveDistance = 0f//拼块当前左边位置
    private var isDrawShade = true//是否画出缺口

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xdd, 0xe6, 0xf0) }
    private val shadePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(0x99, 0, 0, 0) }
    private val blockPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x3b, 0x8c, 0xf5) }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = AppUtil.dp2px(2f).toFloat()
    }

    /**
     * Falls back to the default size before layout, so distances asked for before the first
     * measure are still usable.
     */
    private fun viewWidth(): Int = if (width > 0) width else defaultWidth

    private fun viewHeight(): Int = if (height > 0) height else defaultHeight

    /**
     * 拼块能移动的最大距离
     */
    private fun maxDistance(): Float = Math.max(0f, viewWidth() - puzzleSize)

    /**
     * 随机放置缺口（不与拼块起点重叠）
     */
    private fun createPuzzle() {
        // Keeps the gap at least 1.5 block widths from the block's start. On a view narrower than
        // 2.5 blocks, minX shrinks to maxDistance and the gap sits at the far end.
        val minX = Math.min(puzzleSize * 1.5f, maxDistance())
        // Example: a 280dp width and a 44dp block give maxDistance 236dp and minX 66dp, so puzzleX
        // falls in [66, 236) dp.
        puzzleX = minX + random.nextFloat() * (maxDistance() - minX)
        puzzleY = random.nextFloat() * Math.max(0f, viewHeight() - puzzleSize)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec), resolveSize(defaultHeight, heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        createPuzzle()
        // A resize places a new gap and clamps the block so it stays within the new width.
        moveDistance = Math.min(moveDistance, maxDistance())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (puzzleX < 0) createPuzzle()
        canvas.drawRect(0f, 0f, viewWidth().toFloat(), viewHeight().toFloat(), bgPaint)
        if (isDrawShade) {
            canvas.drawRect(RectF(puzzleX, puzzleY, puzzleX + puzzleSize, puzzleY + puzzleSize), shadePaint)
        }
        val block = RectF(moveDistance, puzzleY, moveDistance + puzzleSize, puzzleY + puzzleSize)
        canvas.drawRect(block, blockPaint)
        canvas.drawRect(block, borderPaint)
    }

    fun setPuzzleListener(listener: onPuzzleListener?) {
        mListener = listener
    }

    /**
     * 滑条每一格对应的移动距离
     * @param max 滑条最大值
     */
    fun getAverageDistance(max: Int): Float {
        // Example: with maxDistance 236 and max 100, each slider step moves the block 2.36 units.
        // A max of zero or less returns 0, so there is no division by zero.
        return if (max <= 0) 0f else maxDistance() / max
    }

    /**
     * 移动拼块到指定位置
     */
    fun setUnitMoveDistance(distance: Float) {
        // Clamped to [0, maxDistance] so the block never leaves the view.
        moveDistance = Math.max(0f, Math.min(distance, maxDistance()))
        invalidate()
    }

    /**
     * 校验拼块是否对准缺口
     */
    fun testPuzzle() {
        if (puzzleX < 0) createPuzzle()
        // Only the horizontal offset is compared, because the block always shares the gap's row.
        // E.g. with a tolerance of 6, a block at 100 passes for any gap from 94 to 106.
        if (Math.abs(moveDistance - puzzleX) <= tolerance) {
            // On success the gap is hidden so the block appears to fill it. A failure leaves both
            // the picture and the block position as they are.
            isDrawShade = false
            invalidate()
            mListener?.onSuccess()
        } else {
            mListener?.onFail()
        }
    }

    fun setIsDrawShade(isDrawShade: Boolean) {
        this.isDrawShade = isDrawShade
        invalidate()
    }

    /**
     * 拼块回到起点
     */
    fun reSet() {
        moveDistance = 0f
        invalidate()
    }
}
