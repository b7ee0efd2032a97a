// Stand-in for SmartRefreshLayout 1.0.x's OnLoadmoreListener (com.scwang.smartrefresh.layout.listener):
// called when a load-more starts (pull-up gesture or autoLoadmore).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshLayout);
}
