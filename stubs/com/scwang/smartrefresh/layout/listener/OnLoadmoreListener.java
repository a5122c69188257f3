// Stand-in for the SmartRefreshLayout 1.x library (not served by any registry).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Load-more listener. */
public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshLayout);
}
