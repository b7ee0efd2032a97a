// Stand-in for SmartRefreshLayout 1.0.x's RefreshFooter (com.scwang.smartrefresh.layout.api): the view shown
// below the content while it is pulled up and while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {

    /** The view placed below the content. */
    View getView();

    /** Called on every state change of the layout. */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Called when the load ends; answers how long (ms) the footer stays shown before it goes. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
