// Stand-in for SmartRefreshLayout 1.0.x's DefaultRefreshFooterCreater (com.scwang.smartrefresh.layout.api):
// makes the footer of every SmartRefreshLayout that was given none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
