/*
 * Adds two things to a linear layout manager. The first is a switch that blocks scrolling in
 * either direction, because the can-scroll checks then return false. The second is a smooth scroll
 * that stops with the target item's start edge on the list's start edge, at a speed set per inch
 * of screen.
 */
package hzy.app.networklibrary.view.layoutmanage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * smoothScrollToPosition 时把目标项滚到顶部（字母索引跳转用），可关闭滚动
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {

    /**
     * Milliseconds to scroll one inch; divided by the screen's dpi, it gives milliseconds per
     * pixel.
     */
    private static final float MILLISECONDS_PER_INCH = 25f;
    private boolean isScrollEnabled = true;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * False makes both can-scroll checks below return false, whatever the orientation.
     */
    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START puts the target's top edge (or left edge, horizontally) at the
                // list's start instead of the nearest visible edge.
                return SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // At 480 dpi this is 25 / 480, about 0.052 ms per pixel, so a 1000 px run takes
                // roughly 52 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
