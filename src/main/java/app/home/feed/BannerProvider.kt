/*
 * Binds a feed item's banner data to a card that shows the banner name over a center-cropped cover
 * image. Tapping the card opens the banner's link in an external viewer. Both paths do nothing
 * when the item carries no banner data.
 */
package app.home.feed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.bumptech.glide.request.RequestOptions

class BannerProvider : BaseItemProvider<FeedMultipleEntity, BaseViewHolder>() {
    override fun viewType(): Int = 100

    override fun layout(): Int = R.layout.provider_item_smart_etown_banner

    override fun convert(helper: BaseViewHolder, data: FeedMultipleEntity, position: Int) {
        data.bannerData?.let {
            helper.setText(R.id.mTvTitle, it.name)
            // The same drawable is shown while the cover loads and again if the load fails.
            com.github.valnotec.glide.GlideApp.with(mContext)
                .load(it.cover)
                .apply(
                    RequestOptions.centerCropTransform()
                        .placeholder(R.drawable.ic_placeholder_banner_feed)
                        .error(R.drawable.ic_placeholder_banner_feed)
                )
                .into(helper.getView<ImageView>(R.id.mIvTopCover))
        }
    }

    override fun onClick(helper: BaseViewHolder?, data: FeedMultipleEntity?, position: Int) {
        data?.bannerData?.let {
            // A null or empty link makes the tap do nothing.
            if (it.link.isNullOrEmpty()) return@let
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val content_url = Uri.parse(it.link)
            intent.data = content_url
            // If no installed app can view the parsed URI, the exception is caught and the tap
            // simply has no effect.
            try {
                mContext.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }
}
