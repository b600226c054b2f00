/*
 * Renders an activity row's image fit-centered, and on tap opens its URL in WebViewActivity with
 * the session token and user id appended, together with a fixed share card. Rapid clicks, rows
 * without activeData and logged-out sessions lead to no navigation.
 */
package app.home.provider

import android.widget.ImageView
import app.prefs.ClickThrottle
import app.session.SessionManager
import com.github.valnotec.glide.GlideApp
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.entity.ShareEntity
import com.altetia.bj.etown.ui.webview.WebViewActivity
import com.bumptech.glide.load.resource.bitmap.FitCenter

class ActiveShareProvider2 : BaseItemProvider<NewsMultipleEntity, BaseViewHolder>() {

    override fun convert(helper: BaseViewHolder, data: NewsMultipleEntity, position: Int) {
        // DiskCacheStrategy.NONE makes Glide skip the disk cache, so the image is fetched again
        // whenever it is not held in memory; FitCenter is the only transformation, so the corners
        // stay square.
        data.activeData?.let { entity ->
            GlideApp.with(mContext)
                .load(entity.imgUrl)
                .apply(
                    RequestOptions.bitmapTransform(
                        MultiTransformation(
                            FitCenter()
                        )
                    ).placeholder(R.drawable.ic_placeholder_news)
                        .error(R.drawable.ic_placeholder_news)
                )
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(helper.getView<ImageView>(R.id.mIvNewsCover))
        }
    }

    override fun layout() = R.layout.item_active_temp_style_3

    override fun viewType() = 14

    override fun onClick(helper: BaseViewHolder, data: NewsMultipleEntity, position: Int) {
        if (ClickThrottle.isRapidClick())
            return
        data.activeData?.let { entity ->
            if (!SessionManager.isLoggedIn())
                // return@let leaves only the lambda, but nothing follows it, so onClick ends
                // without opening anything.
                return@let
            // The page URL becomes url?token=<sessionId>&userid=<id>; the share card reuses the
            // same URL with only userid as its image address, along with fixed title and
            // description text and the app share icon.
            WebViewActivity.start(
                mContext,
                entity.title ?: mContext.resources.getString(R.string.app_name),
                "${entity.url}?token=${SessionManager.currentSession().sessionId}&userid=${SessionManager.currentSession().userInfo?.id}",
                true, entity.needShare,
                ShareEntity(
                    title = "战役金盾，高效防控",
                    imgUrl = "${entity.url}?userid=${SessionManager.currentSession().userInfo?.id}",
                    desc = "共克时艰，一起战疫！",
                    resId = R.drawable.ic_share_icon,
                    ""
                )
            )
        }
    }

}
