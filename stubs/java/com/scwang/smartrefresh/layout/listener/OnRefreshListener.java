/* Stand-in for SmartRefreshLayout v1's OnRefreshListener (not served here); it receives app.refresh.RefreshLayout. */
package com.scwang.smartrefresh.layout.listener;

import app.refresh.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
