/*
 * Determinate progress bar drawn entirely in onDraw, in one of two modes. Horizontal mode draws a
 * bar split into reached and unreached parts. Circle mode draws a ring whose reached arc grows
 * clockwise from twelve o'clock. Both take the fill ratio from progress over max, capped at 1, and
 * can draw a percentage label. onMeasure sizes the view from the attribute-set thicknesses, label
 * size and ring radius.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import hzy.app.networklibrary.R;

/**
 * 进度条：水平模式为一条已完成/未完成两色的横条，圆环模式为一个按进度画出的圆弧，可在中间显示百分比
 */
public class BGAProgressBar extends ProgressBar {

    /**
     * Values for the mode attribute and setMode; any other value is measured and drawn as
     * horizontal.
     */
    public static final int MODE_HORIZONTAL = 0;
    public static final int MODE_CIRCLE = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();
    private int mMode;
    private int mReachedColor;
    private int mUnReachedColor;
    private int mReachedHeight;
    private int mUnReachedHeight;
    private int mTextColor;
    private int mTextSize;
    private boolean mIsHiddenText;
    private int mRadius;

    public BGAProgressBar(Context context) {
        this(context, null);
    }

    public BGAProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public BGAProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BGAProgressBar);
        mMode = a.getInt(R.styleable.BGAProgressBar_bga_pb_mode, MODE_HORIZONTAL);
        mReachedColor = a.getColor(R.styleable.BGAProgressBar_bga_pb_reachedColor, 0xFF70A800);
        mUnReachedColor = a.getColor(R.styleable.BGAProgressBar_bga_pb_unReachedColor, 0xFFCCCCCC);
        mReachedHeight = a.getDimensionPixelSize(R.styleable.BGAProgressBar_bga_pb_reachedHeight, (int) (2 * density));
        mUnReachedHeight = a.getDimensionPixelSize(R.styleable.BGAProgressBar_bga_pb_unReachedHeight, (int) (1 * density));
        // The label colour defaults to the reached colour, and the label stays hidden unless the
        // attribute turns it on.
        mTextColor = a.getColor(R.styleable.BGAProgressBar_bga_pb_textColor, mReachedColor);
        mTextSize = a.getDimensionPixelSize(R.styleable.BGAProgressBar_bga_pb_textSize, (int) (10 * density));
        mIsHiddenText = a.getBoolean(R.styleable.BGAProgressBar_bga_pb_isHiddenText, true);
        mRadius = a.getDimensionPixelSize(R.styleable.BGAProgressBar_bga_pb_radius, (int) (16 * density));
        a.recycle();
        setIndeterminate(false);
    }

    /**
     * 已完成部分的颜色
     */
    public void setReachedColor(@ColorRes int reachedColorRes) {
        // Takes a colour resource id, not a colour value.
        mReachedColor = getResources().getColor(reachedColorRes);
        invalidate();
    }

    public void setUnReachedColor(@ColorRes int unReachedColorRes) {
        mUnReachedColor = getResources().getColor(unReachedColorRes);
        invalidate();
    }

    public void setMode(int mode) {
        mMode = mode;
        // Also requests layout, because the two modes size the view differently.
        requestLayout();
        invalidate();
    }

    public int getMode() {
        return mMode;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMode == MODE_CIRCLE) {
            // The ring needs its diameter plus the thicker stroke plus horizontal padding. The
            // same value is used for both sides, and the smaller resolved side wins, which keeps
            // the view square. Example: radius 32 px, strokes 4 and 2 and no padding give 68 by
            // 68.
            int expect = mRadius * 2 + Math.max(mReachedHeight, mUnReachedHeight) + getPaddingLeft() + getPaddingRight();
            int width = resolveSize(expect, widthMeasureSpec);
            int height = resolveSize(expect, heightMeasureSpec);
            int size = Math.min(width, height);
            setMeasuredDimension(size, size);
        } else {
            // The bar takes whatever width it is offered. Its height fits the thicker bar or, when
            // the label shows, the text size.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int expectHeight = Math.max(mReachedHeight, mUnReachedHeight) + getPaddingTop() + getPaddingBottom();
            if (!mIsHiddenText) {
                expectHeight = Math.max(expectHeight, mTextSize + getPaddingTop() + getPaddingBottom());
            }
            setMeasuredDimension(width, resolveSize(expectHeight, heightMeasureSpec));
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Example: progress 30 of max 120 gives 0.25. A max of 0 or less gives 0.
        float ratio = getMax() <= 0 ? 0f : Math.min(1f, getProgress() * 1.0f / getMax());
        if (mMode == MODE_CIRCLE) {
            float stroke = Math.max(mReachedHeight, mUnReachedHeight);
            float half = stroke / 2f;
            // Insetting by half the stroke keeps the ring's stroke inside the padding box.
            mRectF.set(getPaddingLeft() + half, getPaddingTop() + half,
                    getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mUnReachedHeight);
            mPaint.setColor(mUnReachedColor);
            canvas.drawArc(mRectF, 0, 360, false, mPaint);
            mPaint.setStrokeWidth(mReachedHeight);
            mPaint.setColor(mReachedColor);
            // A start of -90 degrees puts the arc's start at the top; a ratio of 0.25 sweeps 90
            // degrees, to three o'clock.
            canvas.drawArc(mRectF, -90, 360 * ratio, false, mPaint);
            if (!mIsHiddenText) {
                drawText(canvas, getWidth() / 2f, getHeight() / 2f, true);
            }
        } else {
            float centerY = getHeight() / 2f;
            float left = getPaddingLeft();
            float right = getWidth() - getPaddingRight();
            // The boundary between the two parts; each part is centred vertically with its own
            // thickness.
            float reachedEnd = left + (right - left) * ratio;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mUnReachedColor);
            canvas.drawRect(reachedEnd, centerY - mUnReachedHeight / 2f, right, centerY + mUnReachedHeight / 2f, mPaint);
            mPaint.setColor(mReachedColor);
            canvas.drawRect(left, centerY - mReachedHeight / 2f, reachedEnd, centerY + mReachedHeight / 2f, mPaint);
            if (!mIsHiddenText) {
                // The label starts at the boundary and sits over the bar.
                drawText(canvas, reachedEnd, centerY, false);
            }
        }
    }

    private void drawText(Canvas canvas, float x, float centerY, boolean center) {
        // An integer percentage, rounded down: 30 of 120 gives 3000 / 120 = 25, shown as 25%.
        int percent = getMax() <= 0 ? 0 : getProgress() * 100 / getMax();
        String text = percent + "%";
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        float textWidth = mPaint.measureText(text);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Shifting by the mean of ascent and descent centres the glyphs vertically on centerY.
        float baseline = centerY - (fm.ascent + fm.descent) / 2f;
        // Ring labels are centred on x. Bar labels start at x but are pulled left so they end
        // before the right padding.
        float startX = center ? x - textWidth / 2f : Math.min(x, getWidth() - getPaddingRight() - textWidth);
        canvas.drawText(text, startX, baseline, mPaint);
    }
}
