// Stand-in for the Umeng common SDK (com.umeng.umsdk:common): its served jar is built without stack map
// frames and cannot run under Robolectric. Initialisation only records the settings; there is no analytics.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static String appKey;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
        appKey = key;
        if (logEnabled) {
            android.util.Log.i("UMConfigure", "init " + key + " channel " + channel);
        }
    }
}
