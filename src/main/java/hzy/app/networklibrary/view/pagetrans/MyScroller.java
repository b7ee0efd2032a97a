/*
 * Scroller that ignores the duration callers pass and always uses mDuration, 800 ms unless
 * changed. Installed into a ViewPager by reflection, it sets how long each animated page change
 * takes.
 */
package hzy.app.networklibrary.view.pagetrans;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 控制 ViewPager 翻页滚动时长的 Scroller（轮播图自动翻页时放慢滚动）
 */
public class MyScroller extends Scroller {

    private int mDuration = 800;

    public MyScroller(Context context) {
        super(context);
    }

    public MyScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDuration(int duration) {
        this.mDuration = duration;
    }

    public int getScrollDuration() {
        return mDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The passed duration is dropped here, so every animated page change runs for mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /**
     * 替换 ViewPager 内部的 Scroller
     */
    public void acttchToViewPager(ViewPager viewPager) {
        try {
            // Replaces ViewPager's private mScroller field. If the lookup or the set fails, the
            // stack trace is printed and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
