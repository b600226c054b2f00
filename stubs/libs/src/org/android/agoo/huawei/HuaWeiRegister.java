// Stand-in for the Umeng Huawei push channel (com.umeng.umsdk:huawei-umengaccs): org.android.agoo.huawei.HuaWeiRegister.
// Outside service: registration is only recorded (the Umeng channel itself is PushAgent).
package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Application context) {
        Log.i("HuaWeiRegister", "huawei channel registered for " + (context == null ? null : context.getPackageName()));
    }
}
