package app.common.callback

import android.app.Activity
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Umeng share callback that forwards result, error and cancel to the caller's ShareListener (if any).
 */
class ShareResultListener(
    private val activity: Activity,
    private val shareListener: ShareListener?
) : UMShareListener {

    override fun onStart(platform: SHARE_MEDIA?) = Unit

    override fun onResult(platform: SHARE_MEDIA?) {
        shareListener?.onResult(platform)
    }

    override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
        shareListener?.onError(platform, t)
    }

    override fun onCancel(platform: SHARE_MEDIA?) {
        shareListener?.onCancel(platform)
    }
}
