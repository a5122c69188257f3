// Stand-in for the AndroidAutoLayout library (not served by any registry).
package com.zhy.autolayout.utils;

import android.view.ViewGroup;

/** Adjusts a layout's children to the design size; with the device size in use that is nothing. */
public class AutoLayoutHelper {
    public AutoLayoutHelper(ViewGroup host) {
    }

    public void adjustChildren() {
    }
}
