// Stand-in for the Baidu Map SDK (com.baidu.lbsyun:BaiduMapSDK_Map): com.baidu.mapapi.SDKInitializer.
// Outside service: no map engine or key check; initialisation is recorded so MapView can be used.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = context != null;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
