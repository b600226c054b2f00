/*
 * Binds one banner ad into a page of the banner pager. The pager inflates the layout that
 * getLayoutId returns. onBind then rounds that page's image corners and loads the ad's cover into
 * it through Glide.
 */
package app.community.provider

import android.content.Context
import android.view.View
import com.github.valnotec.glide.GlideApp
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.entity.BannerAdEntity
import com.altetia.bj.etown.widget.CornerImageView
import app.util.dimen.dpToPx
import com.bumptech.glide.request.RequestOptions

class CommunityBannerHolder(private val mContext: Context) : com.zhpan.bannerview.holder.ViewHolder<BannerAdEntity> {

    override fun onBind(itemView: View, data: BannerAdEntity, position: Int, size: Int) {
        val imageView = itemView.findViewById<CornerImageView>(R.id.banner_image)
        // The radius is 5 dp converted to pixels.
        imageView.setRoundCorner(dpToPx(5))
        // Center-crops the cover; the banner placeholder shows while loading and also stays if
        // loading fails.
        GlideApp.with(mContext)
                .load(data.advertCover)
                .apply(RequestOptions.centerCropTransform()
                        .placeholder(R.drawable.ic_placeholder_banner)
                        .error(R.drawable.ic_placeholder_banner)
                )
                .into(imageView)
    }

    override fun getLayoutId(): Int {
        return R.layout.holder_item_community_banner
    }
}
