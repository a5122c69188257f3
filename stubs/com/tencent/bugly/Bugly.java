// Stand-in for the Bugly SDK (crash reporting and upgrades, a remote service): its served AAR's
// classes fail the JVM's bytecode verification (version 51 without stack map frames).
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {

    /**
     * Reports nothing: there is no Bugly service here.
     */
    public static void init(Context context, String appId, boolean debug, CrashReport.UserStrategy strategy) {
    }
}
