// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core): com.umeng.socialize.media.UMWeb - a web page to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }

    @Override
    public String toString() {
        return "UMWeb[url=" + toUrl() + ", title=" + getTitle() + "]";
    }
}
