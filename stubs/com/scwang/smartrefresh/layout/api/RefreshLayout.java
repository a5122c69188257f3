// Stand-in for the SmartRefreshLayout 1.x library (not served by any registry).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** The refresh layout as its callers see it. */
public interface RefreshLayout {
    /** Colour resource ids: the first is the indicators' background, the second their text colour. */
    void setPrimaryColorsId(int... colorIds);

    /**
     * In the library these return the layout for chaining, and autoRefresh returns a boolean; here
     * they are void.
     */
    void setOnRefreshListener(OnRefreshListener listener);

    /** Sets the load-more listener. */
    void setOnLoadmoreListener(OnLoadmoreListener listener);

    /** Ends load-more: hides the footer. */
    void finishLoadmore();

    /** Ends refresh: hides the header. */
    void finishRefresh();

    /** Shows the header and calls the refresh listener. */
    void autoRefresh();
}
