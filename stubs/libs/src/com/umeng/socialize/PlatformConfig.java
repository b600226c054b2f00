// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core): com.umeng.socialize.PlatformConfig - app keys per platform.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    /** platform -> {appId, appSecret/appKey} as configured. */
    static final Map<SHARE_MEDIA, String[]> configs = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        String[] v = {appId, appSecret};
        configs.put(SHARE_MEDIA.WEIXIN, v);
        configs.put(SHARE_MEDIA.WEIXIN_CIRCLE, v);
        configs.put(SHARE_MEDIA.WEIXIN_FAVORITE, v);
    }

    public static void setQQZone(String appId, String appKey) {
        String[] v = {appId, appKey};
        configs.put(SHARE_MEDIA.QQ, v);
        configs.put(SHARE_MEDIA.QZONE, v);
    }
}
