/*
 * Toolbar whose touch consumption can be switched off: events still pass through the normal
 * Toolbar handling, but the value returned comes from setTouchEnable.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyToolbar extends Toolbar {

    public MyToolbar(Context context) {
        super(context);
    }

    public MyToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEnable(boolean b) {
        isTouchEnable = b;
    }

    private boolean isTouchEnable = true;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        // When false, the toolbar does not claim the gesture, so the rest of it is not delivered
        // here.
        return isTouchEnable;
    }
}
