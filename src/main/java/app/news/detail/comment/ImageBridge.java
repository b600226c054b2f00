/*
 * Bridges a WebView page and native code through @JavascriptInterface methods, which the WebView
 * calls from its own background thread. Page script registers image URLs with addImageUrl, and
 * they collect in imageUrls. showImage then opens PhotoBrowserActivity with that whole list plus
 * the tapped URL. scanCode reports progress to an optional ImageBridgeListener, which may be
 * absent, so each callback is null-checked.
 */
package app.news.detail.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.altetia.bj.etown.ui.webview.news.PhotoBrowserActivity;

import java.util.ArrayList;

public class ImageBridge {

    public Context context;
    public Handler mainHandler = new Handler(Looper.getMainLooper());


    public ImageBridgeListener listener;

    // 设置JS调用监听器
    public void setListener(ImageBridgeListener listener) {
        this.listener = listener;
    }

    public ImageBridge(Context context){
        this.context = context;
    }


    /**
     * Grows in call order and keeps duplicates; showImage passes the full list so the browser can
     * page across every registered image.
     */
    public ArrayList<String> imageUrls = new ArrayList<String>();
    @JavascriptInterface
    public void addImageUrl(String imgUrl) {
        imageUrls.add(imgUrl);
    }


    @JavascriptInterface
    public void scanCode(String imgUrl) {
            if (listener != null) {
                listener.onStart();
            }
            // onStart fires before the URL is checked, so for a null or empty URL a listener sees
            // onStart followed by onError.
            if (TextUtils.isEmpty(imgUrl)) {

                if (listener != null) {
                    listener.onError("图片地址为空");
                }
            }
    }

    @JavascriptInterface
    public void showImage(String imgUrl) {
        Intent intent = new Intent(context , PhotoBrowserActivity.class);
        intent.putStringArrayListExtra(PhotoBrowserActivity.EXTRA_IMAGE_URLS , imageUrls);
        // The tapped URL travels separately from the list, so the browser can open at that image.
        intent.putExtra(PhotoBrowserActivity.EXTRA_CURRENT_URL , imgUrl);
        context.startActivity(intent);
    };


    // 回调接口
    public interface ImageBridgeListener {
        void onStart();
        void onSuccess(String url);
        void onError(String message);
    }
}
