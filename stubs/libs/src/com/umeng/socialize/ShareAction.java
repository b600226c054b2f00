// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core): com.umeng.socialize.ShareAction.
// No third-party app is reached: share() reports onStart then onResult for the chosen platform on the main
// thread (onError when no platform was set), so the app's share flow runs on.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private Object media;
    private String text;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public void share() {
        Log.i("UMShare", "share " + media + (text == null ? "" : " text=" + text) + " to " + platform);
        final UMShareListener l = callback;
        final SHARE_MEDIA p = platform;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            if (p == null) {
                l.onError(null, new IllegalStateException("no share platform set"));
                return;
            }
            l.onStart(p);
            l.onResult(p);
        });
    }
}
