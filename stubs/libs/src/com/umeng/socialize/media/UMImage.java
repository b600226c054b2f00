// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core): com.umeng.socialize.media.UMImage - an image (url,
// resource, file or bitmap) to share or to use as a thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {
    private int resId;
    private File file;
    private Bitmap bitmap;

    public UMImage(Context context, String url) {
        super(url);
    }

    public UMImage(Context context, int resId) {
        super("");
        this.resId = resId;
    }

    public UMImage(Context context, File file) {
        super(file == null ? "" : file.getAbsolutePath());
        this.file = file;
    }

    public UMImage(Context context, Bitmap bitmap) {
        super("");
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "UMImage[" + (resId != 0 ? "res=" + resId : file != null ? file : bitmap != null ? "bitmap" : toUrl()) + "]";
    }
}
