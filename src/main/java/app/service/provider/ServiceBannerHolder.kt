/*
 * Loads a ServiceColumnBean's cover image into the rounded CornerImageView of one banner page.
 * BannerViewPager first inflates the layout named by getLayoutId and then calls onBind with that
 * page's view and data.
 */
package app.service.provider

import android.content.Context
import android.view.View
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ServiceColumnBean
import com.altetia.bj.etown.widget.CornerImageView
import app.util.dimen.dpToPx
import com.github.valnotec.glide.GlideApp as ImageLoader
import com.bumptech.glide.request.RequestOptions

/**
 * Builds one banner page per ServiceColumnBean: getLayoutId() gives the page layout and onBind() fills it.
 */
class ServiceBannerHolder(private val mContext: Context) :
    com.zhpan.bannerview.holder.ViewHolder<ServiceColumnBean> {
    override fun onBind(
        itemView: View,
        data: ServiceColumnBean,
        position: Int,
        pageSize: Int
    ) {
        itemView.findViewById<CornerImageView>(R.id.banner_image).apply {
            setRoundCorner(dpToPx(5))
            // The image is center-cropped. The same drawable is shown while it loads and if
            // loading fails, so an empty cover never leaves a blank page.
            ImageLoader.with(mContext)
                .load(data.cover)
                .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.ic_placeholder_banner).error(R.drawable.ic_placeholder_banner))
                .into(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.holder_item_service_banner
    }
}
