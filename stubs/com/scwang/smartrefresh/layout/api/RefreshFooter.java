// Stand-in for the SmartRefreshLayout 1.x library (not served by any registry).
package com.scwang.smartrefresh.layout.api;

/** A refresh footer; implementations are Views. */
public interface RefreshFooter {
}
