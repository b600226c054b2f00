package com.altetia.bj.etown.ui.webview

import android.content.Context
import com.altetia.bj.etown.model.entity.ShareEntity

/**
 * The rice-pudding (Dragon Boat) activity page: a [WebViewActivity] of its own, started with the
 * same arguments.
 */
class RicePuddingActivity : WebViewActivity() {

    companion object {
        fun start(
            context: Context,
            title: String,
            url: String,
            isShowTitle: Boolean = true,
            needShare: Boolean = false,
            shareEntity: ShareEntity? = null
        ) {
            context.startActivity(
                buildIntent(context, RicePuddingActivity::class.java, title, url, isShowTitle, false, needShare, shareEntity, false, false)
            )
        }
    }
}
