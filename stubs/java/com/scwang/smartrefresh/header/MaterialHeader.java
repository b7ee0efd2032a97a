// Stand-in for SmartRefreshLayout 1.0.x's MaterialHeader (com.scwang.smartrefresh.header): a refresh header
// showing a round progress spinner, tinted with the first colour given to setColorSchemeColors.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class MaterialHeader extends FrameLayout implements RefreshHeader {

    private final ProgressBar mProgress;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density + 0.5f);
        int size = (int) (36 * density + 0.5f);
        setPadding(0, pad, 0, pad);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        mProgress.setVisibility(INVISIBLE);
        addView(mProgress, new LayoutParams(size, size, Gravity.CENTER));
    }

    /** Tints the spinner with the first colour. */
    public MaterialHeader setColorSchemeColors(int... colors) {
        // Only the first colour is used, and only from API 21 up, while the library's spinner
        // cycles through every colour given.
        if (colors != null && colors.length > 0 && Build.VERSION.SDK_INT >= 21) {
            mProgress.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // The spinner only shows, dims or hides by state; it does not grow or move with the pull
        // as the library's header does.
        switch (newState) {
            case PullDownToRefresh:
                mProgress.setVisibility(VISIBLE);
                mProgress.setAlpha(0.5f);
                break;
            case ReleaseToRefresh:
            case Refreshing:
                mProgress.setVisibility(VISIBLE);
                mProgress.setAlpha(1f);
                break;
            case None:
                mProgress.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 0;
    }
}
