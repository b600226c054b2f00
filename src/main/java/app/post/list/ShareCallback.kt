/*
 * Listener passed to the share dialog; each outcome (result, error, cancel) is only logged at
 * debug level, so nothing here changes the post's share count.
 */
package app.post.list

import app.common.callback.ShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import timber.log.Timber

class ShareCallback : ShareListener {
    override fun onResult(share_media: SHARE_MEDIA?) {
        Timber.d("share -> onResult()")
    }

    override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
        Timber.d("share -> onError()")
    }

    override fun onCancel(share_media: SHARE_MEDIA?) {
        Timber.d("share -> onCancel()")
    }

}
