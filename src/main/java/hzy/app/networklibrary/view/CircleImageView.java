/*
 * Image view that always centre-crops and clips its drawing to the largest circle that fits inside
 * the padding, centred on the view. It can paint a fill colour behind the image and a border ring
 * on top. Border and fill come from attributes, and the border setters redraw.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import hzy.app.networklibrary.R;

/**
 * 圆形图片：按控件内切圆裁剪显示，可加边框
 */
public class CircleImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBorderWidth;
    private int mBorderColor;
    private int mFillColor;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        mBorderColor = a.getColor(R.styleable.CircleImageView_civ_border_color, 0xFFFFFFFF);
        mFillColor = a.getColor(R.styleable.CircleImageView_civ_fill_color, 0);
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // Centre-crop is forced here, so the image covers the whole circle.
        if (getScaleType() != ScaleType.CENTER_CROP) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    public int getBorderWidth() {
        return mBorderWidth;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // With no room for a circle, the image is drawn normally, without clipping.
        if (radius <= 0) {
            super.onDraw(canvas);
            return;
        }
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        // A fill colour of 0 means no fill; any other fill shows through transparent parts of the
        // image.
        if (mFillColor != 0) {
            canvas.drawColor(mFillColor);
        }
        super.onDraw(canvas);
        // The clip is removed before the border, so the border is drawn without it.
        canvas.restoreToCount(save);
        if (mBorderWidth > 0) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // The ring is inset by half its width, so its outer edge meets the clip circle.
            // Example: 100 by 100 with no padding and border 4 gives a circle of radius 48, with
            // the stroke covering 46 to 50.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
