/*
 * Binds a full-width advertisement banner with a rounded, center-cropped cover. Taps are handed to
 * BannerAdRouter, which decides where the ad leads. Items reach this provider when their type is
 * TYPE_BANNER_LARGE. The ad fields come from adData, which is the banner constructor argument of
 * NewsMultipleEntity.
 */
package app.home.provider

import android.widget.ImageView
import app.prefs.BannerAdRouter
import app.prefs.ClickThrottle
import app.util.dimen.dpToPx
import com.github.valnotec.glide.GlideApp
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class BannerLargeAdProvider : BaseItemProvider<NewsMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int {
        return NewsMultipleEntity.TYPE_BANNER_LARGE
    }

    override fun layout(): Int {
        return R.layout.item_news_single_image
    }

    override fun convert(helper: BaseViewHolder, data: NewsMultipleEntity, position: Int) {
        // Unlike the activity providers, no disk cache strategy is set here, so Glide's default
        // applies. An item without ad data binds nothing.
        data.adData?.let { entity ->
            GlideApp.with(mContext)
                .load(entity.advertCover)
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
                .into(helper.getView<ImageView>(R.id.mIvNewsCover))
        }
    }

    override fun onClick(helper: BaseViewHolder, data: NewsMultipleEntity, position: Int) {
        // The throttle is consulted before the null check, so it runs even for an item that has no
        // ad data.
        if (ClickThrottle.isRapidClick()) return
        data.adData?.let { ad ->
            BannerAdRouter.handleClick(mContext, ad)
        }
    }
}
