package app.home.feed

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import i.d.a.t.h_2

class BannerProvider : BaseItemProvider<FeedMultipleEntity, BaseViewHolder>() {
    override fun viewType(): Int = 100

    override fun layout(): Int = R.layout.provider_item_smart_etown_banner

    override fun convert(helper: BaseViewHolder, data: FeedMultipleEntity, position: Int) {
        // Nothing is bound when bannerData is null.
        data.bannerData?.let {
            helper.setText(R.id.mTvTitle, it.name)
            i.i.b.e.a.i(mContext)
                .i(it.cover)
                .k(
                    h_2.a1()
                        .D0(R.drawable.ic_placeholder_banner_feed)
                        .y(R.drawable.ic_placeholder_banner_feed)
                )
                .p1(helper.getView<ImageView>(R.id.mIvTopCover))
        }
    }

    /**
     * Both arguments may be null, and a row without bannerData opens nothing.
     */
    override fun onClick(helper: BaseViewHolder?, data: FeedMultipleEntity?, position: Int) {
        data?.bannerData?.let {
            // The link is handed to whatever activity handles ACTION_VIEW for it. If none matches,
            // startActivity throws ActivityNotFoundException.
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val content_url = Uri.parse(it.link)
            intent.data = content_url
            mContext.startActivity(intent)
        }
    }
}
