// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core): com.umeng.socialize.bean.SHARE_MEDIA - the platforms.
package com.umeng.socialize.bean;

/**
 * Lists only nine platforms, while the SDK's enum has many more, such as DINGTALK and FACEBOOK.
 */
public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), WEIXIN_FAVORITE("微信收藏"), QQ("QQ"), QZONE("QQ空间"), SINA("新浪微博"),
    SMS("短信"), EMAIL("邮件"), MORE("更多");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    public String getName() {
        return name().toLowerCase();
    }

    @Override
    public String toString() {
        return showWord;
    }
}
