// Stand-in for the SmartRefreshLayout 1.x library (not served by any registry).
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Builds the default footer of every refresh layout. */
public interface a_2 {
    d a(Context context, RefreshLayout layout);
}
