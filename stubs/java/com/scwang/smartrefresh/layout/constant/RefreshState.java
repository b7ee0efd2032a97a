// Stand-in for SmartRefreshLayout 1.0.x's RefreshState (com.scwang.smartrefresh.layout.constant):
// the states of the stand-in SmartRefreshLayout, passed to headers and footers.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
