/*
 * Draws a spinner made of a full rim circle and a bar arc inside circleBounds, sized from XML
 * attributes with dp defaults. onMeasure asks for the circle plus bar and padding, and
 * onSizeChanged fits the bounds into the real size. onDraw either advances the arc by elapsed time
 * and schedules the next frame, or draws a static arc. spin, stopSpinning and setProgress switch
 * modes through isSpinning and mProgress.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import hzy.app.networklibrary.R;

/**
 * 加载转圈：一段圆弧绕圆心不停旋转（显示时自动转动）
 */
public class ProgressWheel extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();
    private int circleRadius;
    private int barWidth;
    private int rimWidth;
    private int barColor;
    private int rimColor;
    /**
     * The attribute is in turns per second and is multiplied by 360, so the default 0.75 gives 270
     * degrees per second.
     */
    private float spinSpeed;//每秒转过的角度
    private boolean isSpinning = true;
    /**
     * Degrees: the moving arc's position while spinning, otherwise the swept angle from 0 to 360.
     */
    private float mProgress = 0f;
    /**
     * Uptime of the last timed frame; 0 means no frame has been timed yet.
     */
    private long lastTimeAnimated = 0;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        circleRadius = a.getDimensionPixelSize(R.styleable.ProgressWheel_matProg_circleRadius, (int) (20 * density));
        barWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_matProg_barWidth, (int) (3 * density));
        rimWidth = a.getDimensionPixelSize(R.styleable.ProgressWheel_matProg_rimWidth, (int) (3 * density));
        barColor = a.getColor(R.styleable.ProgressWheel_matProg_barColor, 0xAA000000);
        rimColor = a.getColor(R.styleable.ProgressWheel_matProg_rimColor, 0x00FFFFFF);
        spinSpeed = a.getFloat(R.styleable.ProgressWheel_matProg_spinSpeed, 0.75f) * 360f;
        isSpinning = a.getBoolean(R.styleable.ProgressWheel_matProg_spinning, true);
        a.recycle();
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        rimPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 40 px radius and a 6 px bar with no padding ask for 86 px each way, and
        // resolveSize then applies the parent's limits.
        int viewWidth = circleRadius * 2 + barWidth + getPaddingLeft() + getPaddingRight();
        int viewHeight = circleRadius * 2 + barWidth + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(viewWidth, widthMeasureSpec), resolveSize(viewHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        // The circle takes the smaller content side, capped at the diameter less two bar widths.
        // Example: 86x86 content, radius 40 and bar 6 give min(86, 68) = 68.
        int diameter = Math.min(Math.min(contentWidth, contentHeight), circleRadius * 2 - barWidth * 2);
        // If the cap is not positive, the content size less one bar width is used instead.
        if (diameter <= 0) diameter = Math.min(contentWidth, contentHeight) - barWidth;
        float left = getPaddingLeft() + (contentWidth - diameter) / 2f;
        float top = getPaddingTop() + (contentHeight - diameter) / 2f;
        // Centres the square and insets it by one bar width on every side; in the example the
        // bounds run from 15 to 71.
        circleBounds.set(left + barWidth, top + barWidth, left + diameter - barWidth, top + diameter - barWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rimPaint.setColor(rimColor);
        rimPaint.setStrokeWidth(rimWidth);
        barPaint.setColor(barColor);
        barPaint.setStrokeWidth(barWidth);
        // A full 360 degree sweep draws the whole rim.
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
        if (isSpinning) {
            long now = SystemClock.uptimeMillis();
            // Movement depends on elapsed time, not frame count: at 270 degrees per second a 16 ms
            // frame adds 4.32 degrees, and the modulo keeps the angle below 360.
            long delta = lastTimeAnimated == 0 ? 0 : now - lastTimeAnimated;
            lastTimeAnimated = now;
            mProgress = (mProgress + delta * spinSpeed / 1000f) % 360f;
            // Subtracting 90 measures from the top of the circle, and the moving bar is a fixed
            // quarter circle.
            canvas.drawArc(circleBounds, mProgress - 90, 90, false, barPaint);
            if (getVisibility() == VISIBLE) {
                // Redraws are scheduled only while the view is visible, so a hidden wheel stops
                // its frame loop.
                postInvalidateOnAnimation();
            }
        } else {
            // Static mode sweeps mProgress degrees from the top, so setProgress(0.5f) draws half
            // the circle.
            canvas.drawArc(circleBounds, -90, mProgress, false, barPaint);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Resetting the timestamp when the view is shown again keeps the hidden time from
            // being added as one large jump.
            lastTimeAnimated = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    public boolean isSpinning() {
        return isSpinning;
    }

    /**
     * 开始转动
     */
    public void spin() {
        lastTimeAnimated = SystemClock.uptimeMillis();
        isSpinning = true;
        invalidate();
    }

    /**
     * 停止转动
     */
    public void stopSpinning() {
        isSpinning = false;
        mProgress = 0f;
        invalidate();
    }

    /**
     * 按进度显示（0~1）
     */
    public void setProgress(float progress) {
        isSpinning = false;
        // Clamped to 0..1 and converted to degrees, so 1.5 becomes 360.
        mProgress = Math.max(0f, Math.min(1f, progress)) * 360f;
        invalidate();
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        invalidate();
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        invalidate();
    }
}
