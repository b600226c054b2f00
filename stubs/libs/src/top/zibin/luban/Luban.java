// Stand-in for Luban 1.1.8 (top.zibin:Luban): top.zibin.luban.Luban.
// Compresses image files on a background thread the Luban way (sample size from the long / short side ratio,
// EXIF rotation applied, JPEG quality 60, or PNG when alpha is kept) into a cache directory; files the filter
// rejects or that are below ignoreBy KB come back unchanged. onStart / onSuccess(file) / onError(e) are called
// on the main thread, once per file.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Luban {

    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;
    private final String mTargetDir;
    private final boolean focusAlpha;
    private final int mLeastCompressSize;
    private final OnCompressListener mCompressListener;
    private final CompressionPredicate mCompressionPredicate;
    private final List<String> mPaths;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Luban(Builder builder) {
        this.context = builder.context;
        this.mPaths = builder.mPaths;
        this.mTargetDir = builder.mTargetDir;
        this.focusAlpha = builder.focusAlpha;
        this.mLeastCompressSize = builder.mLeastCompressSize;
        this.mCompressListener = builder.mCompressListener;
        this.mCompressionPredicate = builder.mCompressionPredicate;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private File getImageCacheFile(String suffix) {
        File dir;
        if (!TextUtils.isEmpty(mTargetDir)) {
            dir = new File(mTargetDir);
        } else {
            File cache = context.getExternalCacheDir();
            if (cache == null) cache = context.getCacheDir();
            dir = new File(cache, DEFAULT_DISK_CACHE_DIR);
        }
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000)
                + (TextUtils.isEmpty(suffix) ? ".jpg" : suffix));
    }

    private void launch() {
        if (mPaths == null || mPaths.isEmpty()) {
            if (mCompressListener != null) mCompressListener.onError(new NullPointerException("image file cannot be null"));
            return;
        }
        for (final String path : mPaths) {
            EXECUTOR.execute(() -> {
                post(() -> {
                    if (mCompressListener != null) mCompressListener.onStart();
                });
                try {
                    final File result = compress(path);
                    post(() -> {
                        if (mCompressListener != null) mCompressListener.onSuccess(result);
                    });
                } catch (final Throwable e) {
                    post(() -> {
                        if (mCompressListener != null) mCompressListener.onError(e);
                    });
                }
            });
        }
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }

    private File get(String path) throws IOException {
        return compress(path);
    }

    private File compress(String path) throws IOException {
        File source = new File(path);
        // Luban 1.1.8 returns a missing file unchanged when ignoreBy is above zero, but this stub
        // always throws here, so the listener gets onError instead of onSuccess for that path.
        if (!source.exists()) throw new IOException("file not found: " + path);
        if (mCompressionPredicate != null && !mCompressionPredicate.apply(path)) return source;
        if (mLeastCompressSize > 0 && source.length() <= (mLeastCompressSize << 10)) return source;
        // The suffix here comes from the path's extension, whereas Luban reads the image's MIME
        // type from the file's header, so a PNG saved under a .jpg name is not treated as PNG in
        // this stub.
        String suffix = extSuffix(path);
        File target = getImageCacheFile(focusAlpha && ".png".equals(suffix) ? ".png" : ".jpg");
        return new Engine(source, target, focusAlpha).compress();
    }

    private static String extSuffix(String path) {
        int i = path.lastIndexOf('.');
        return i < 0 ? ".jpg" : path.substring(i).toLowerCase();
    }

    /** The Luban sampling and compression. */
    private static final class Engine {
        private final File srcImg;
        private final File tagImg;
        private final boolean focusAlpha;
        private int srcWidth;
        private int srcHeight;

        Engine(File srcImg, File tagImg, boolean focusAlpha) throws IOException {
            this.srcImg = srcImg;
            this.tagImg = tagImg;
            this.focusAlpha = focusAlpha;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            decode(srcImg, options);
            this.srcWidth = options.outWidth;
            this.srcHeight = options.outHeight;
            if (srcWidth <= 0 || srcHeight <= 0) throw new IOException("not an image: " + srcImg);
        }

        private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
            try (InputStream in = new FileInputStream(file)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }

        private int computeSize() {
            srcWidth = srcWidth % 2 == 1 ? srcWidth + 1 : srcWidth;
            srcHeight = srcHeight % 2 == 1 ? srcHeight + 1 : srcHeight;
            int longSide = Math.max(srcWidth, srcHeight);
            int shortSide = Math.min(srcWidth, srcHeight);
            float scale = ((float) shortSide / longSide);
            if (scale <= 1 && scale > 0.5625) {
                if (longSide < 1664) return 1;
                else if (longSide < 4990) return 2;
                else if (longSide > 4990 && longSide < 10240) return 4;
                else return longSide / 1280 == 0 ? 1 : longSide / 1280;
            } else if (scale <= 0.5625 && scale > 0.5) {
                return longSide / 1280 == 0 ? 1 : longSide / 1280;
            } else {
                return (int) Math.ceil(longSide / (1280.0 / scale));
            }
        }

        File compress() throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = computeSize();
            Bitmap bitmap = decode(srcImg, options);
            if (bitmap == null) throw new IOException("cannot decode " + srcImg);
            int degree = orientation(srcImg.getAbsolutePath());
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotated != bitmap) bitmap.recycle();
                bitmap = rotated;
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(focusAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, stream);
            bitmap.recycle();
            try (FileOutputStream fos = new FileOutputStream(tagImg)) {
                fos.write(stream.toByteArray());
                fos.flush();
            }
            return tagImg;
        }

        private static int orientation(String path) {
            try {
                int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (o) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (IOException e) {
                return 0;
            }
        }
    }

    public static class Builder {
        private final Context context;
        private String mTargetDir;
        private boolean focusAlpha;
        private int mLeastCompressSize = 100;
        private OnCompressListener mCompressListener;
        private CompressionPredicate mCompressionPredicate;
        private final List<String> mPaths = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        private Luban build() {
            return new Luban(this);
        }

        public Builder load(String string) {
            mPaths.add(string);
            return this;
        }

        public Builder load(File file) {
            mPaths.add(file.getAbsolutePath());
            return this;
        }

        /** Paths (String) or files (File). */
        public <T> Builder load(List<T> list) {
            for (T src : list) {
                if (src instanceof String) load((String) src);
                else if (src instanceof File) load((File) src);
                else throw new IllegalArgumentException("Incoming data type exception, it must be String or File");
            }
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.mTargetDir = targetDir;
            return this;
        }

        public Builder setFocusAlpha(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.mCompressListener = listener;
            return this;
        }

        /** Files up to this size (KB) are not compressed. */
        public Builder ignoreBy(int size) {
            this.mLeastCompressSize = size;
            return this;
        }

        public Builder filter(CompressionPredicate compressionPredicate) {
            this.mCompressionPredicate = compressionPredicate;
            return this;
        }

        public void launch() {
            build().launch();
        }

        public File get(String path) throws IOException {
            return build().get(path);
        }
    }
}
