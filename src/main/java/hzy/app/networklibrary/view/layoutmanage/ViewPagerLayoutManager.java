/*
 * Makes a RecyclerView page one item at a time: a PagerSnapHelper settles each fling on a single
 * child, and this manager turns scroll events into listener calls. A page is reported selected
 * when scrolling goes idle. If mid-scroll selection is enabled, a page is also reported as soon as
 * a different child becomes the snap view, and lastSelectedPosition keeps that path from repeating
 * a position. The last scroll delta, kept in mDrift, tells the child-detach callback which way a
 * released page left. onInitComplete fires once, from whichever comes first: the first completed
 * layout with children or the first attached child.
 */
package hzy.app.networklibrary.view.layoutmanage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 整页翻动的列表布局（抖音式竖向翻页）：每次停在一整页上，通过 OnViewPagerListener 回调选中、释放
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mPagerSnapHelper;
    private OnViewPagerListener mOnViewPagerListener;
    private RecyclerView mRecyclerView;
    private int mDrift;//位移，用来判断移动方向
    private boolean isCanScrollVertical = true;
    private boolean isCanScrollHorizontal = true;
    private boolean isAllowScrollSelect = false;
    /**
     * -1 so that the first snap view seen mid-scroll always counts as a change.
     */
    private int lastSelectedPosition = -1;
    private boolean isInitCompleted = false;

    public ViewPagerLayoutManager(Context context, int orientation) {
        this(context, orientation, false);
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Re-attaching the same RecyclerView would add the child listener a second time, so that
        // case stops here.
        if (mRecyclerView == view) {
            return;
        }
        mRecyclerView = view;
        // PagerSnapHelper.attachToRecyclerView throws if another fling listener is already set, so
        // an existing one is left in place and snapping is left to it.
        if (view.getOnFlingListener() == null) {
            mPagerSnapHelper.attachToRecyclerView(view);
        }
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        // Cleared so that the next attach, even to the same view, registers the child listener
        // again.
        mRecyclerView = null;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Requires a listener, so a listener set after the first layout still gets onInitComplete
        // at the next layout that finds children.
        if (!isInitCompleted && getChildCount() > 0 && mOnViewPagerListener != null) {
            isInitCompleted = true;
            // Seeds the mid-scroll check so that the first page, already on screen, is not
            // reported again when scrolling begins.
            lastSelectedPosition = findFirstVisibleItemPosition();
            mOnViewPagerListener.onInitComplete();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            notifySelected();
        }
    }

    private void notifySelected() {
        // PagerSnapHelper picks the child whose center is nearest the list's center, which after
        // settling is the page on screen.
        View viewIdle = mPagerSnapHelper.findSnapView(this);
        if (viewIdle == null) {
            return;
        }
        int positionIdle = getPosition(viewIdle);
        lastSelectedPosition = positionIdle;
        if (mOnViewPagerListener != null && getChildCount() >= 1) {
            // Unlike the mid-scroll path, this fires on every idle, even for the same position.
            // The flag is true only for the last item, e.g. position 9 of 10 items.
            mOnViewPagerListener.onPageSelected(positionIdle, positionIdle == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before scrolling because children detached during super's scroll read this value
        // in the detach callback.
        this.mDrift = dy;
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        checkScrollSelect();
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.mDrift = dx;
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        checkScrollSelect();
        return scrolled;
    }

    /**
     * 允许滑动中选中时：滑到一半即回调新页面
     */
    private void checkScrollSelect() {
        if (!isAllowScrollSelect || mOnViewPagerListener == null) {
            return;
        }
        View snapView = mPagerSnapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        // Fires only on a change, so many small scroll steps within one page give a single call.
        if (position != lastSelectedPosition) {
            lastSelectedPosition = position;
            mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return isCanScrollVertical && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isCanScrollHorizontal && super.canScrollHorizontally();
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.mOnViewPagerListener = listener;
    }

    /**
     * 是否允许滑动过程中就回调选中
     */
    public void setAllowScrollSelect(boolean allowScrollSelect) {
        isAllowScrollSelect = allowScrollSelect;
    }

    public void setIsCanScrollVertical(boolean canScrollVertical) {
        isCanScrollVertical = canScrollVertical;
    }

    public void setIsCanScrollHorizontal(boolean canScrollHorizontal) {
        isCanScrollHorizontal = canScrollHorizontal;
    }

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // A count of 1 means this is the first child attached. The isInitCompleted
                    // flag is shared with onLayoutCompleted, so only one of the two fires
                    // onInitComplete.
                    if (!isInitCompleted && mOnViewPagerListener != null && getChildCount() == 1) {
                        isInitCompleted = true;
                        mOnViewPagerListener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (mOnViewPagerListener == null) {
                        return;
                    }
                    // A zero or positive last delta is reported as true and a negative one as
                    // false; getPosition reads the detached view's adapter position.
                    if (mDrift >= 0) {
                        mOnViewPagerListener.onPageRelease(true, getPosition(view));
                    } else {
                        mOnViewPagerListener.onPageRelease(false, getPosition(view));
                    }
                }
            };
}
