/*
 * Binds the simple activity card, which shows only a rounded, center-cropped cover, and opens the
 * activity in WebViewActivity on a tap. It differs from ActiveShareProvider in three ways: its
 * layout, setting no text, and passing the entity's own shareEntity instead of a fixed share card.
 * Taps are throttled and are ignored for logged-out users and for items without active data.
 */
package app.home.provider

import android.widget.ImageView
import app.prefs.ClickThrottle
import app.session.SessionManager
import app.util.dimen.dpToPx
import com.github.valnotec.glide.GlideApp
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.ui.webview.WebViewActivity
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class ActiveTempStyle1Provider : BaseItemProvider<NewsMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int {
        return NewsMultipleEntity.TYPE_ACTIVE_SIMPLE
    }

    override fun layout(): Int {
        return R.layout.item_active_temp_style_1
    }

    override fun convert(helper: BaseViewHolder, data: NewsMultipleEntity, position: Int) {
        // Without activeData nothing is bound. Otherwise the cover is cropped to fill the view and
        // then given 5 dp rounded corners.
        data.activeData?.let { entity ->
            GlideApp.with(mContext)
                .load(entity.imgUrl)
                .apply(
                    RequestOptions
                        .bitmapTransform(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCornersTransformation(5.dpToPx(), 0)
                            )
                        )
                        .placeholder(R.drawable.ic_placeholder_news)
                        .error(R.drawable.ic_placeholder_news)
                )
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(helper.getView<ImageView>(R.id.mIvNewsCover))
        }
    }

    override fun onClick(helper: BaseViewHolder, data: NewsMultipleEntity, position: Int) {
        if (ClickThrottle.isRapidClick()) return
        // Without activeData the tap does nothing, even for a logged-in user.
        data.activeData?.let { entity ->
            if (!SessionManager.isLoggedIn()) return
            // The URL is built as in ActiveShareProvider: url "/act" with session "abc" and user
            // 42 gives "/act?token=abc&userid=42". The last argument is passed through from the
            // entity unchanged.
            WebViewActivity.start(
                mContext,
                entity.title ?: mContext.resources.getString(top.zibin.luban.R.string.app_name),
                entity.url + "?token=" + SessionManager.instance.getSessionId() + "&userid=" + SessionManager.instance.userInfo?.id,
                true,
                entity.needShare,
                entity.shareEntity
            )
        }
    }
}
