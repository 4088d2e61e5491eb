/* Stand-in for SmartRefreshLayout v1's OnLoadMoreListener (not served here); it receives app.refresh.RefreshLayout. */
package com.scwang.smartrefresh.layout.listener;

import app.refresh.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
