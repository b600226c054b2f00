// Stand-in for the Baidu Map SDK (com.baidu.lbsyun:BaiduMapSDK_Map): com.baidu.mapapi.map.BitmapDescriptorFactory.
package com.baidu.mapapi.map;

import android.graphics.BitmapFactory;

public final class BitmapDescriptorFactory {
    private static android.content.Context appContext;

    static void init(android.content.Context context) {
        if (appContext == null && context != null) appContext = context.getApplicationContext();
    }

    /** A marker image from a drawable resource (decoded when a MapView has given the context). */
    public static BitmapDescriptor fromResource(int resourceId) {
        if (appContext == null) return new BitmapDescriptor(null);
        return new BitmapDescriptor(BitmapFactory.decodeResource(appContext.getResources(), resourceId));
    }
}
