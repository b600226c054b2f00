/*
 * Umeng opens this activity when the user taps an offline push notification; it leaves handling to
 * the base class and only logs the intent's "body" extra.
 */
package com.altetia.bj.etown

import android.content.Intent
import com.umeng.message.UmengNotifyClickActivity
import timber.log.Timber

/**
 * Description: 离线消息跳转
 */
class OfflinePushActivity : UmengNotifyClickActivity() {
    override fun onMessage(intent: Intent?) {
        super.onMessage(intent)
        val body = intent?.getStringExtra("body")
        Timber.tag(TAG).d("onMessage() with body = [ $body ]")
    }

    companion object {
        const val TAG = "OfflinePushActivity"
    }
}
