// Stand-in for SmartRefreshLayout 1.0.x's OnRefreshListener (com.scwang.smartrefresh.layout.listener):
// called when a refresh starts (pull gesture or autoRefresh).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
