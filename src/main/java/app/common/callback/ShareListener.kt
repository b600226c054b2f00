package app.common.callback

import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Outcome of a share started from ShareDialog (forwarded by ShareResultListener).
 */
interface ShareListener {
    fun onResult(platform: SHARE_MEDIA?)

    fun onError(platform: SHARE_MEDIA?, t: Throwable?)

    fun onCancel(platform: SHARE_MEDIA?)
}
