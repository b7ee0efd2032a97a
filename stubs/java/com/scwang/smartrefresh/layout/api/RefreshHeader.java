// Stand-in for SmartRefreshLayout 1.0.x's RefreshHeader (com.scwang.smartrefresh.layout.api): the view shown
// above the content while it is pulled down and while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {

    /** The view placed above the content. */
    View getView();

    /** Called on every state change of the layout. */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Called when the refresh ends; answers how long (ms) the header stays shown before it goes. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
