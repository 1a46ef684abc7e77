package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Plain stand-in for the Bugly crash-report SDK, whose reports go to its maker's cloud service,
 * which no run here may reach: initCrashReport does nothing, so MyApp starts.
 */
public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
