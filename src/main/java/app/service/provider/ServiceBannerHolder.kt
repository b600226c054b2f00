package app.service.provider

import android.content.Context
import android.view.View
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ServiceColumnBean
import com.altetia.bj.etown.widget.CornerImageView
import app.util.dimen.dpToPx
import app.util.image.ImageLoader
import i.d.a.t.h

/**
 * Builds one banner page per ServiceColumnBean: a() gives the page layout and b() fills it.
 */
class ServiceBannerHolder(private val mContext: Context) :
    i.u.a.e.b<ServiceColumnBean> {
    override fun b(
        itemView: View,
        data: ServiceColumnBean,
        position: Int,
        pageSize: Int
    ) {
        itemView.findViewById<CornerImageView>(R.id.banner_image).apply {
            setRoundCorner(dpToPx(5))
            // The same placeholder drawable is passed to both option calls, so the cover slot
            // always shows it instead of staying blank.
            ImageLoader.with(mContext)
                .i(data.cover)
                .k(h.a1().D0(R.drawable.ic_placeholder_banner).y(R.drawable.ic_placeholder_banner))
                .p1(this)
        }
    }

    override fun a(): Int {
        return R.layout.holder_item_service_banner
    }
}
