// Stand-in for the Umeng Meizu push channel (com.umeng.umsdk:meizu-umengaccs): org.android.agoo.mezu.MeizuRegister.
// Outside service: registration is only recorded (the Umeng channel itself is PushAgent).
package org.android.agoo.mezu;

import android.content.Context;
import android.util.Log;

public class MeizuRegister {
    public static void register(Context context, String meizuAppId, String meizuAppKey) {
        Log.i("MeizuRegister", "meizu channel registered, appId=" + meizuAppId);
    }
}
