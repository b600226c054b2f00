/*
 * Renders an activity banner row by loading its image fit-centered with 5 dp rounded corners, and
 * on tap sends a logged-in user either to a web page or to ActiveEpassActivity, depending on the
 * session's isEpass flag. The image comes from the row's own activeData. The click path reads its
 * entity and share data from ShareActivities.ActiveEntityHolder. Taps do nothing when
 * ClickThrottle reports a rapid click or when no session is logged in.
 */
package app.home.provider

import android.text.TextUtils
import android.widget.ImageView
import app.prefs.ClickThrottle
import app.prefs.DeviceInfo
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
import com.altetia.bj.etown.ui.main.epass.ActiveEpassActivity
import com.altetia.bj.etown.ui.webview.WebViewActivity
import com.bumptech.glide.load.resource.bitmap.FitCenter
import java.net.URLEncoder
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class ActiveEpassProvider2 : BaseItemProvider<NewsMultipleEntity, BaseViewHolder>() {

    override fun convert(helper: BaseViewHolder, data: NewsMultipleEntity, position: Int) {
        // Rows without activeData are skipped, so the image view keeps whatever it showed before.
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
     * This provider inflates the same layout as RicePuddingProvider, so the number 15 is what
     * keeps the two row kinds apart.
     */
    override fun viewType() = 15

    override fun onClick(holder: BaseViewHolder?, data: NewsMultipleEntity?, position: Int) {
        if (ClickThrottle.isRapidClick())
            return
        val entity = ShareActivities.ActiveEntityHolder.activeEntity()
        if (!SessionManager.isLoggedIn())
            return
        // Only the exact string "1" counts as enabled; a null userInfo or any other value opens
        // ActiveEpassActivity.
        if (TextUtils.equals(SessionManager.currentSession().userInfo?.isEpass, "1")) {
            openActiveWithUser(entity)
        } else {
            ActiveEpassActivity.start(mContext)
        }
    }

    private fun openActiveWithUser(entity: ActiveEntity) {
        // Query values are percent-encoded as UTF-8, so a name such as "a b" becomes "a+b"; when
        // photo is null or empty, a fixed default image URL is encoded instead.
        val name = URLEncoder.encode(SessionManager.currentSession().userInfo?.name, "utf-8")
        val photo =
            if (!TextUtils.isEmpty(SessionManager.currentSession().userInfo?.photo))
                URLEncoder.encode(SessionManager.currentSession().userInfo?.photo, "utf-8")
            else
                URLEncoder.encode("http://203.0.113.10/special/top.png", "utf-8")
        // The page URL has the form url?&loginName=…&name=…&photo=…&deviceid=…, where loginName is
        // encoded only when present and the device id is appended without encoding.
        WebViewActivity.start(
            mContext,
            entity.title ?: mContext.resources.getString(R.string.app_name),
            "${entity.url}?&loginName=${SessionManager.currentSession().userInfo?.loginName?.let { URLEncoder.encode(it, "utf-8") }}&name=${name}&photo=${photo}&deviceid=${DeviceInfo.Instance.deviceId()}",
            true,
            entity.needShare,
            ShareActivities.ActiveEntityHolder.shareEntity()
        )
    }

}
