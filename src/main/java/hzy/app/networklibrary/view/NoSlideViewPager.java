/*
 * ViewPager whose swiping can be turned off through public flags. While isDisallowSlide is true,
 * it neither intercepts nor handles touches. isCanScrollHor limits scroll checks to negative or
 * zero directions.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoSlideViewPager extends ViewPager {

    public boolean isDisallowSlide = true;//是否禁止滑动
    public boolean isCanScrollHor = false;//是否禁止向右滑动

    public NoSlideViewPager(Context context) {
        super(context);
    }

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return !isDisallowSlide && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // When set, any positive direction reports false, so callers see no room to scroll that
        // way; for example, direction 1 gives false and direction -1 defers to ViewPager.
        if (isCanScrollHor)
            return direction<=0 && super.canScrollHorizontally(direction);
        else
            return super.canScrollHorizontally(direction);    //不禁止向右滑动
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !isDisallowSlide && super.onTouchEvent(ev);
    }
}
