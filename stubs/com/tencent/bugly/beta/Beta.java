// Stand-in for the Bugly SDK's upgrade settings (see com.tencent.bugly.Bugly).
package com.tencent.bugly.beta;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Nothing reads these fields here; the real SDK reads them in Bugly.init.
 */
public class Beta {
    public static boolean autoInit;
    public static boolean autoCheckUpgrade;
    public static int smallIconId;
    public static File storageDir;
    public static boolean showInterruptedStrategy;
    public static List<Class<?>> canShowUpgradeActs = new ArrayList<>();
    public static boolean enableNotification;
    public static boolean autoDownloadOnWifi;
    public static boolean canShowApkInfo;
    public static boolean enableHotfix;
}
