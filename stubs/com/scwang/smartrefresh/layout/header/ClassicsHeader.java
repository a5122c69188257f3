// Stand-in for the SmartRefreshLayout 1.x library (not served by any registry).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/** A text line shown at the top while refreshing. */
public class ClassicsHeader extends TextView implements RefreshHeader {
    /**
     * The library's header also shows an arrow and last-update time; here it shows only text.
     */
    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, DensityUtil.dp2px(16), 0, DensityUtil.dp2px(16));
        setText("正在刷新...");
    }
}
