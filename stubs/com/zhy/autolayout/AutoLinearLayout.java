// Stand-in for the AndroidAutoLayout library (not served by any registry).
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A plain LinearLayout: the stand-in lays out at the device's own size, so there is nothing to scale. */
public class AutoLinearLayout extends LinearLayout {
    /**
     * Unlike the library, there is no onMeasure or generateLayoutParams override, where it scales
     * children.
     */
    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
