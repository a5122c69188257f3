// Stand-in for the AndroidAutoLayout library (not served by any registry).
package com.zhy.autolayout.b;

/** The layout configuration. */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private boolean useDeviceSize;

    public static a_2 c() {
        return INSTANCE;
    }

    /** Use the device's own size as the design size. */
    public void b() {
        useDeviceSize = true;
    }
}
