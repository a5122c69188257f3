// Stand-in for the SmartRefreshLayout 1.x library (not served by any registry).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/** A text line shown at the bottom while loading more. */
public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, DensityUtil.dp2px(16), 0, DensityUtil.dp2px(16));
        setText("正在加载...");
    }

    /** The stand-in's footer is a line of text with no arrow or progress image: the size, in sp, goes to its text. */
    public ClassicsFooter setDrawableSize(float size) {
        // In the library this sizes the arrow and progress images, in dp, instead of the text.
        setTextSize(size);
        return this;
    }
}
