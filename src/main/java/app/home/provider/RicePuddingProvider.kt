/*
 * Renders an activity row's image fit-centered with 5 dp rounded corners. On tap, it opens the
 * activity URL in RicePuddingActivity with from and phone parameters, along with the shared share
 * data. A login check applies only to entries flagged needLogin, and rapid clicks are ignored.
 */
package app.home.provider

import android.widget.ImageView
import app.prefs.ClickThrottle
import app.prefs.ShareActivities
import app.session.SessionManager
import app.util.dimen.dpToPx
import com.github.valnotec.glide.GlideApp
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.entity.ActiveEntity
import com.altetia.bj.etown.ui.webview.RicePuddingActivity
import com.bumptech.glide.load.resource.bitmap.FitCenter
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class RicePuddingProvider : BaseItemProvider<NewsMultipleEntity, BaseViewHolder>() {

    override fun convert(helper: BaseViewHolder, data: NewsMultipleEntity, position: Int) {
        data.activeData?.let { entity ->
            GlideApp.with(mContext)
                .load(entity.imgUrl)
                .apply(
                    RequestOptions.bitmapTransform(
                        MultiTransformation(
                            FitCenter(),
                            RoundedCornersTransformation(dpToPx(5), 0)
                        )
                    ).placeholder(R.drawable.ic_placeholder_news)
                        .error(R.drawable.ic_placeholder_news)
                )
                .into(helper.getView<ImageView>(R.id.mIvNewsCover))
        }
    }

    override fun layout() = R.layout.item_rice_pudding

    /**
     * Type 16 keeps these rows apart from ActiveEpassProvider2, which inflates the same layout
     * under type 15.
     */
    override fun viewType() = 16

    override fun onClick(holder: BaseViewHolder?, data: NewsMultipleEntity?, position: Int) {
        if (ClickThrottle.isRapidClick())
            return
        data?.activeData?.let { entity ->
            if (entity.needLogin) {
                if (!SessionManager.isLoggedIn())
                    return
            }
            openRicePudding(entity)
        }
    }

    private fun openRicePudding(entity: ActiveEntity) {
        // The separator depends on the URL: "page" becomes "page?from=app&phone=<loginName>",
        // while "page?a=1" becomes "page?a=1&from=app&phone=<loginName>"; a missing login name
        // leaves phone empty.
        RicePuddingActivity.start(
            mContext,
            entity.title ?: mContext.resources.getString(R.string.app_name),
            "${entity.url}${if (entity.url?.contains('?') == true) '&' else '?'}from=app&phone=${SessionManager.currentSession().userInfo?.loginName ?: ""}",
            false, entity.needShare,
            ShareActivities.ActiveEntityHolder.shareEntity()
        )
    }

}
