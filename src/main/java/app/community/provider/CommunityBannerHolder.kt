package app.community.provider

import android.content.Context
import android.view.View
import app.glide.GlideApp
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.entity.BannerAdEntity
import com.altetia.bj.etown.widget.CornerImageView
import app.util.dimen.dpToPx
import i.d.a.t.h_2

class CommunityBannerHolder(private val mContext: Context) : i.u.a.e.b<BannerAdEntity> {

    override fun b(itemView: View, data: BannerAdEntity, position: Int, size: Int) {
        val imageView = itemView.findViewById<CornerImageView>(R.id.banner_image)
        // Corners are set on every bind because banner page views can be reused.
        imageView.setRoundCorner(dpToPx(5))
        GlideApp.with(mContext)
                .load(data.advertCover)
                .apply(h_2.a1()
                        .D0(R.drawable.ic_placeholder_banner)
                        .y(R.drawable.ic_placeholder_banner)
                )
                .into(imageView)
    }

    /**
     * Each banner page inflates this layout, which must contain banner_image for b to find.
     */
    override fun a(): Int {
        return R.layout.holder_item_community_banner
    }
}
