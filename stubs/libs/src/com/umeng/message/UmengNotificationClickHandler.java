// Stand-in for the Umeng push SDK (com.umeng.umsdk:push): com.umeng.message.UmengNotificationClickHandler.
// handleMessage dispatches a clicked notification by its after_open: open the app, a URL, an activity or the
// custom action.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    private static final String TAG = "UmengNotificationClick";

    public void handleMessage(Context context, UMessage msg) {
        if (context == null || msg == null) return;
        String afterOpen = msg.after_open;
        if (UMessage.NOTIFICATION_GO_URL.equals(afterOpen)) openUrl(context, msg);
        else if (UMessage.NOTIFICATION_GO_ACTIVITY.equals(afterOpen)) openActivity(context, msg);
        else if (UMessage.NOTIFICATION_GO_CUSTOM.equals(afterOpen)) dealWithCustomAction(context, msg);
        else launchApp(context, msg);
    }

    public void launchApp(Context context, UMessage msg) {
        if (context == null) return;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) return;
        intent.setPackage(null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        addExtras(intent, msg);
        context.startActivity(intent);
    }

    public void openUrl(Context context, UMessage msg) {
        if (context == null || msg == null || TextUtils.isEmpty(msg.url)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openActivity(Context context, UMessage msg) {
        if (context == null || msg == null || TextUtils.isEmpty(msg.activity)) return;
        Intent intent = new Intent();
        intent.setClassName(context, msg.activity.trim());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        addExtras(intent, msg);
        context.startActivity(intent);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
        Log.d(TAG, "custom action: " + (msg == null ? null : msg.custom));
    }

    public void autoUpdate(Context context, UMessage msg) {
    }

    public void dismissNotification(Context context, UMessage msg) {
    }

    private static void addExtras(Intent intent, UMessage msg) {
        if (msg != null && msg.extra != null) {
            for (java.util.Map.Entry<String, String> e : msg.extra.entrySet()) intent.putExtra(e.getKey(), e.getValue());
        }
    }
}
