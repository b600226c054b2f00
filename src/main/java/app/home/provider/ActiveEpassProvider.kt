/*
 * Binds the e-pass activity tile in the mixed home news list and decides on a tap whether to open
 * the activity page or the e-pass activation screen. The adapter picks this provider for items of
 * type TYPE_ACTIVE_EPASS, inflates its layout, calls convert to load the cover and calls onClick
 * on taps. The tap path does not read the item's own data. The page title, URL and share card come
 * from ShareActivities.ActiveEntityHolder, and the login state and e-pass flag come from
 * SessionManager.
 */
package app.home.provider

import android.text.TextUtils
import android.widget.ImageView
import app.prefs.ClickThrottle
import app.prefs.ShareActivities
import app.session.SessionManager
import com.github.valnotec.glide.GlideApp
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.entity.ActiveEntity
import com.altetia.bj.etown.ui.main.epass.ActiveEpassActivity
import com.altetia.bj.etown.ui.webview.WebViewActivity

class ActiveEpassProvider : BaseItemProvider<NewsMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int {
        return NewsMultipleEntity.TYPE_ACTIVE_EPASS
    }

    override fun layout(): Int {
        return R.layout.item_active_temp_style_3
    }

    override fun convert(helper: BaseViewHolder, data: NewsMultipleEntity, position: Int) {
        // Only the cover image is bound for this tile, and nothing at all when the item carries no
        // active entity.
        data.activeData?.let { entity ->
            GlideApp.with(mContext)
                .load(entity.imgUrl)
                .apply(
                    RequestOptions
                        .bitmapTransform(MultiTransformation(CenterCrop()))
                        .placeholder(R.drawable.ic_placeholder_news)
                        .error(R.drawable.ic_placeholder_news)
                )
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(helper.getView<ImageView>(R.id.mIvNewsCover))
        }
    }

    override fun onClick(helper: BaseViewHolder, data: NewsMultipleEntity, position: Int) {
        // Drops the tap when ClickThrottle reports a rapid click, before any session lookup or
        // holder call.
        if (ClickThrottle.isRapidClick()) return
        val entity = ShareActivities.ActiveEntityHolder.createCouponActive()
        // A logged-out user gets no response, because neither branch runs and no login screen is
        // opened.
        if (SessionManager.isLoggedIn()) {
            // Users with an activated e-pass go straight to the page, others activate first
            if (TextUtils.equals(SessionManager.instance.userInfo?.isEpass, "1")) {
                openWebView(entity)
            } else {
                ActiveEpassActivity.start(mContext)
            }
        }
    }

    /**
     * Falls back to the app name string when the entity has no title. The session id is appended
     * with '&', so a url such as "/coupon?a=1" becomes "/coupon?a=1&sessionId=abc". The share card
     * is a separate coupon share entity and is not built from this entity.
     */
    private fun openWebView(entity: ActiveEntity) {
        WebViewActivity.start(
            mContext,
            entity.title ?: mContext.resources.getString(top.zibin.luban.R.string.app_name),
            entity.url + "&sessionId=" + SessionManager.instance.getSessionId(),
            true,
            entity.needShare,
            ShareActivities.ActiveEntityHolder.createCouponShare()
        )
    }
}
