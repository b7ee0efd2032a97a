/*
 * RecyclerView divider for linear lists, built through Builder. getItemOffsets reserves mSpan
 * pixels below each item, or to its right in a horizontal LinearLayoutManager. onDraw paints a
 * filled rectangle into that gap. The padding values inset the line from the list's edges. When
 * showLastLine is off, the last adapter item gets neither space nor line.
 */
package hzy.app.networklibrary.view.headerrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表分割线：线宽、颜色、左右（或上下）留白、最后一项后面是否画线
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpan;
    /**
     * In horizontal lists mLeftPadding and mRightPadding serve as the top and bottom insets.
     */
    private final int mLeftPadding;
    private final int mRightPadding;
    private final boolean mShowLastLine;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private LinearItemDecoration(Builder builder) {
        mSpan = builder.span;
        mLeftPadding = builder.leftPadding;
        mRightPadding = builder.rightPadding;
        mShowLastLine = builder.showLastLine;
        mPaint.setColor(builder.color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // A manager that is not a LinearLayoutManager, or a missing one, is treated as vertical,
        // so such lists get bottom gaps.
        return !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    private boolean isLastItem(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Compares the adapter position with the last index; with no adapter, no item counts as
        // last.
        return adapter != null && position == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!mShowLastLine && isLastItem(view, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (isVertical(parent)) {
            // The gap equals the line width, so the line drawn in onDraw fills exactly the space
            // between items.
            outRect.set(0, 0, 0, mSpan);
        } else {
            outRect.set(0, 0, mSpan, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean vertical = isVertical(parent);
        int childCount = parent.getChildCount();
        // Only the children currently laid out are visited, so drawing cost follows the visible
        // rows, not the adapter size.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!mShowLastLine && isLastItem(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                int left = parent.getPaddingLeft() + mLeftPadding;
                int right = parent.getWidth() - parent.getPaddingRight() - mRightPadding;
                // The bottom margin and translationY are added so the line follows an offset or
                // animating item. Example: bottom 200, margin 10 and span 1 paint from 210 to 211.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + mSpan, mPaint);
            } else {
                int top = parent.getPaddingTop() + mLeftPadding;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - mRightPadding;
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, top, left + mSpan, bottom, mPaint);
            }
        }
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Defaults: a 1 px line with no insets, the last line shown, and a fixed opaque colour.
         */
        private int span = 1;
        private int leftPadding = 0;
        private int rightPadding = 0;
        private boolean showLastLine = true;
        private int color = 0xFFE1E1E1;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * 线宽（dimen资源）
         */
        public Builder setSpan(@DimenRes int spanRes) {
            span = mContext.getResources().getDimensionPixelSize(spanRes);
            // A resource that resolves to zero or less is raised to 1 px; setSpanPx stores its
            // value unchanged.
            if (span <= 0) span = 1;
            return this;
        }

        public Builder setSpanPx(int spanPx) {
            span = spanPx;
            return this;
        }

        public Builder setLeftPadding(@DimenRes int paddingRes) {
            leftPadding = mContext.getResources().getDimensionPixelSize(paddingRes);
            return this;
        }

        public Builder setRightPadding(@DimenRes int paddingRes) {
            rightPadding = mContext.getResources().getDimensionPixelSize(paddingRes);
            return this;
        }

        public Builder setPadding(@DimenRes int paddingRes) {
            setLeftPadding(paddingRes);
            setRightPadding(paddingRes);
            // Both insets take the same resource value.
            return this;
        }

        public Builder setShowLastLine(boolean show) {
            showLastLine = show;
            return this;
        }

        public Builder setColorResource(@ColorRes int colorRes) {
            // The colour is resolved once, when this is called, and the decoration keeps only the
            // resulting int.
            color = mContext.getResources().getColor(colorRes);
            return this;
        }

        public Builder setColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public LinearItemDecoration build() {
            return new LinearItemDecoration(this);
        }
    }
}
