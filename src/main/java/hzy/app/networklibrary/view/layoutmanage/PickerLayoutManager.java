/*
 * LinearLayoutManager for picker and gallery lists. A LinearSnapHelper makes scrolling stop with
 * an item centred. After each layout and scroll, scaleChildren shrinks each child by its distance
 * from the centre and can fade it too. When a RecyclerView and a positive itemCount are given,
 * onMeasure sizes the list to that many items and pads it so the first and last items can reach
 * the centre. When scrolling goes idle, the listener receives the snapped view and its adapter
 * position.
 */
package hzy.app.networklibrary.view.layoutmanage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 画廊/滚轮式列表布局：一屏显示 itemCount 项，滑动停止时居中对齐，
 * 离中心越远的项缩放越小（可同时变淡），停止时回调居中的项
 */
public class PickerLayoutManager extends LinearLayoutManager {

    public interface OnSelectedViewListener {
        void onSelectedView(View view, int position);
    }

    private final float mScale;
    private final boolean mIsAlpha;
    private final int mItemCount;
    private final int mOrientation;
    private final LinearSnapHelper mLinearSnapHelper;
    private final RecyclerView mRecyclerView;
    private OnSelectedViewListener mOnSelectedViewListener;

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // This form passes no RecyclerView and itemCount -1, so the list measures normally; side
        // items shrink to half size and fade.
        this(context, null, orientation, reverseLayout, -1, 0.5f, true);
    }

    /**
     * @param itemCount 一屏显示的项数（-1 不限制）
     * @param scale     两侧项的最小缩放
     * @param isAlpha   两侧项是否变淡
     */
    public PickerLayoutManager(Context context, RecyclerView recyclerView, int orientation, boolean reverseLayout,
                               int itemCount, float scale, boolean isAlpha) {
        super(context, orientation, reverseLayout);
        this.mLinearSnapHelper = new LinearSnapHelper();
        this.mItemCount = itemCount;
        this.mOrientation = orientation;
        this.mRecyclerView = recyclerView;
        this.mIsAlpha = isAlpha;
        this.mScale = scale;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // attachToRecyclerView throws if the list already has another fling listener, so the snap
        // helper is attached only to a list without one.
        if (view.getOnFlingListener() == null) {
            mLinearSnapHelper.attachToRecyclerView(view);
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (state.getItemCount() != 0 && mItemCount > 0 && mRecyclerView != null) {
            //按一屏项数设定列表宽（高）
            View view = recycler.getViewForPosition(0);
            measureChildWithMargins(view, widthSpec, heightSpec);
            int itemWidth = view.getMeasuredWidth();
            int itemHeight = view.getMeasuredHeight();
            if (mOrientation == HORIZONTAL) {
                // Example: itemCount 5 with 100 px items gives 200 px of padding on each side and
                // a 500 px wide list. Turning off clipToPadding lets items draw inside the
                // padding.
                int paddingHorizontal = (mItemCount - 1) / 2 * itemWidth;
                mRecyclerView.setClipToPadding(false);
                mRecyclerView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                setMeasuredDimension(itemWidth * mItemCount, itemHeight);
            } else {
                int paddingVertical = (mItemCount - 1) / 2 * itemHeight;
                mRecyclerView.setClipToPadding(false);
                mRecyclerView.setPadding(0, paddingVertical, 0, paddingVertical);
                setMeasuredDimension(itemWidth, itemHeight * mItemCount);
            }
            recycler.recycleView(view);
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure is off whenever onMeasure sets the size itself.
        return mItemCount <= 0 || mRecyclerView == null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Pre-layout passes are skipped, so scales apply to the final positions.
        if (getItemCount() < 0 || state.isPreLayout()) return;
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each scroll step rescales the children at their new positions.
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    /**
     * 按离中心的距离缩放（变淡）
     */
    private void scaleChildren() {
        boolean horizontal = getOrientation() == HORIZONTAL;
        float mid = horizontal ? getWidth() / 2.0f : getHeight() / 2.0f;
        if (mid <= 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) continue;
            float childMid = horizontal ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2.0f;
            // Distance from the centre as a fraction of half the list size, capped at 1. Example:
            // width 500, child centre 450 and mScale 0.5 give a ratio of 0.8 and a scale of 1 -
            // 0.5 x 0.8 = 0.6. A centred child stays at 1.
            float ratio = Math.min(1f, Math.abs(mid - childMid) / mid);
            float scale = 1.0f - (1.0f - mScale) * ratio;
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (mIsAlpha) {
                // Alpha takes the same value as the scale, so the centred item is fully opaque.
                child.setAlpha(scale);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mOnSelectedViewListener != null) {
            // The snap view is the child closest to the centre, which after a snap is the selected
            // one.
            View view = mLinearSnapHelper.findSnapView(this);
            if (view != null) {
                mOnSelectedViewListener.onSelectedView(view, getPosition(view));
            }
        }
    }

    public void setOnSelectedViewListener(OnSelectedViewListener listener) {
        this.mOnSelectedViewListener = listener;
    }
}
