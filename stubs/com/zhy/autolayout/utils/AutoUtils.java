// Stand-in for the AndroidAutoLayout library (not served by any registry).
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {
    /** Scales a view's size to the design size; with the device size in use it stays as it is. */
    public static void autoSize(View view) {
    }
}
