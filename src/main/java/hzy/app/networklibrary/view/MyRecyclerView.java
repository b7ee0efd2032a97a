/*
 * Extends HeaderRecyclerView with a timer-driven auto-scroll and control over parent interception.
 * The auto-scroll moves the list down 2 pixels about every 16 ms until it reaches the bottom.
 * startTimer replaces any running timer, and the task posts each step to the view's thread.
 * cancelTimer or reaching the bottom stops it. The flag from setDisallowInterceptTouchEvent goes
 * to the parent on down and move, and is released on up or cancel.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import hzy.app.networklibrary.util.LogUtil;
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 接受手势的RecyclerView
 */

public class MyRecyclerView extends HeaderRecyclerView {
    /**
     * Shared with MyTimerTask, which cancels it once the list reaches the bottom.
     */
    private Timer timer;

    public void setDisallowInterceptTouchEvent(boolean disallowInterceptTouchEvent) {
        isDisallowInterceptTouchEvent = disallowInterceptTouchEvent;
    }

    /**
     * Sent to the parent on every down and move; the default false leaves the parent free to
     * intercept.
     */
    private boolean isDisallowInterceptTouchEvent;

    /**
     * Used as both the first delay and the period, in milliseconds.
     */
    private static final long TIME_AUTO_POLL_SCROLL = 16;       //向下滚动时间

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void cancelTimer(){
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    //是否滑动到顶部
    public boolean isSlideTop(){
        return !canScrollVertically(-1);
    }

    //是否滑动到底部
    public boolean isSlideBot(){
        return !canScrollVertically(1);
    }

    public void startTimer(){
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new Timer();
        TimerTask taskli = new MyTimerTask(MyRecyclerView.this);

        // If the list is already at the bottom, the new timer gets no task, so nothing scrolls.
        if (!isSlideBot())
            this.timer.schedule(taskli, TIME_AUTO_POLL_SCROLL, TIME_AUTO_POLL_SCROLL);
    }

    /**
     * 定时向下滚动的任务，滚动到底部时停止
     */
    private static class MyTimerTask extends TimerTask{
        /**
         * Weak, so a pending timer task does not by itself keep the view reachable.
         */
        private WeakReference<MyRecyclerView> weakReference;

        private MyTimerTask(MyRecyclerView myRecyclerView) {
            this.weakReference = new WeakReference<>(myRecyclerView);
        }

        @Override
        public void run() {
            if (weakReference != null && weakReference.get() != null) {
                MyRecyclerView recyclerView = weakReference.get();
                // Timer tasks run on a background thread, so post moves scrollBy and the bottom
                // check onto the view's thread.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!recyclerView.isSlideBot())
                            recyclerView.scrollBy(0, 2);
                        else {
                            if (recyclerView.timer != null) {
                                recyclerView.timer.cancel();
                            }
                        }
                    }
                });
            }
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        LogUtil.INSTANCE.show("MyRecyclerView onInterceptTouchEvent===e.rawX:${"+e.getRawX()+"}====e.rawY:${"+e.getRawY()+"}====${"+ MotionEvent.actionToString(e.getAction())+"}","recyclerView.addOnItemTouchListener");

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(isDisallowInterceptTouchEvent);
                break;

            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(isDisallowInterceptTouchEvent);
                break;
            // At the end of a gesture the parent is always allowed to intercept again, whatever
            // the flag says.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.onInterceptTouchEvent(e);
    }

}
