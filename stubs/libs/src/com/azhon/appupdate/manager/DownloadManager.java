// Stand-in for AppUpdate 2.x (azhon, com.azhon:appupdate): com.azhon.appupdate.manager.DownloadManager.
// download() hands the APK URL to the system DownloadManager (notification with the small icon's app title and
// the version name), saving it as apkName in the app's external Downloads dir; when the download completes the
// package installer is opened for it.
package com.azhon.appupdate.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class DownloadManager {

    private static final String TAG = "AppUpdate.DownloadManager";
    private static DownloadManager manager;

    private Context context;
    private String apkUrl = "";
    private String apkName = "";
    private String apkVersionName = "";
    private int smallIcon = -1;
    private long downloadId = -1;

    private DownloadManager() {
    }

    public static DownloadManager getInstance(Context context) {
        if (manager == null) manager = new DownloadManager();
        manager.context = context;
        return manager;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public void download() {
        if (TextUtils.isEmpty(apkUrl)) {
            Log.e(TAG, "apkUrl can not be empty!");
            return;
        }
        if (TextUtils.isEmpty(apkName)) {
            Log.e(TAG, "apkName can not be empty!");
            return;
        }
        if (!apkName.endsWith(".apk")) {
            Log.e(TAG, "apkName must endsWith .apk!");
            return;
        }
        if (smallIcon == -1) {
            Log.e(TAG, "smallIcon can not be empty!");
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir != null) {
            File old = new File(dir, apkName);
            if (old.exists()) old.delete();
        }
        final android.app.DownloadManager system =
                (android.app.DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        if (system == null) {
            Log.e(TAG, "no system download service");
            return;
        }
        // Unlike AppUpdate, which downloads through its own service and notification, this stub
        // hands the URL to the system DownloadManager, and the title comes from the app label
        // rather than the library's settings.
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(apkUrl))
                .setTitle(app.getApplicationInfo().loadLabel(app.getPackageManager()))
                .setDescription(apkVersionName)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, apkName);
        downloadId = system.enqueue(request);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                long id = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id != downloadId) return;
                c.unregisterReceiver(this);
                Uri apk = system.getUriForDownloadedFile(id);
                if (apk == null) return;
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(apk, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    c.startActivity(install);
                } catch (RuntimeException e) {
                    Log.e(TAG, "cannot open installer", e);
                }
            }
        }, new IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
    }
}
