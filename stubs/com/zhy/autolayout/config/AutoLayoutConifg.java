// Stand-in for the AndroidAutoLayout library (not served by any registry).
package com.zhy.autolayout.config;

/** The layout configuration. */
public class AutoLayoutConifg {
    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();
    /**
     * Nothing in this stub reads this flag.
     */
    private boolean useDeviceSize;

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /** Use the device's own size as the design size. */
    public void useDeviceSize() {
        useDeviceSize = true;
    }
}
