// Stand-in for the Tencent Bugly crash reporter (com.tencent.bugly:crashreport): the served SDK reports to
// its own servers at start, which no run here may reach. Initialisation only records the app id.
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {
    private static String appId;

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
    }
}
