// Stand-in for SmartRefreshLayout 1.0.x's ScrollBoundaryDecider (com.scwang.smartrefresh.layout.api): tells
// the stand-in SmartRefreshLayout whether a pull may start a refresh or a load-more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface ScrollBoundaryDecider {

    /** Whether a pull down on the content may start a refresh (content at its top). */
    boolean canRefresh(View content);

    /** Whether a pull up on the content may start a load-more (content at its bottom). */
    boolean canLoadmore(View content);
}
