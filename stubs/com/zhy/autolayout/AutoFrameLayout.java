// Stand-in for the AndroidAutoLayout library (not served by any registry).
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain FrameLayout: the stand-in lays out at the device's own size, so there is nothing to scale. */
public class AutoFrameLayout extends FrameLayout {
    public AutoFrameLayout(Context context) {
        super(context);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Layout params for children inflated from XML; no scaling in this stand-in. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        /**
         * The library's layout returns these from generateLayoutParams; this stub doesn't override
         * that, so inflation gives plain FrameLayout params.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
