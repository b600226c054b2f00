/*
 * Binds a live item from liveData into a row, and opens it on tap in the news detail screen that
 * the news rows also use. Items of type TYPE_LIVE reach this provider. Rows without liveData are
 * not filled, and tapping them does nothing.
 */
package app.trace.provider

import android.widget.ImageView
import app.prefs.ClickThrottle
import app.util.dimen.dpToPx
import com.github.valnotec.glide.GlideApp as ImageLoader
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Description: 直播
 *
 */
class TraceLiveProvider : BaseItemProvider<TraceMultipleEntity, BaseViewHolder>() {

    override fun layout(): Int = R.layout.provider_item_trace_live

    override fun viewType(): Int = TraceMultipleEntity.TYPE_LIVE

    override fun convert(helper: BaseViewHolder, data: TraceMultipleEntity, position: Int) {
        data.liveData?.let { item ->
            val imageView = helper.getView<ImageView>(R.id.liveImage)
            ImageLoader.with(mContext)
                .load(item.cover)
                .apply(
                    bitmapTransform(RoundedCornersTransformation(5.dpToPx(), 0, RoundedCornersTransformation.CornerType.TOP))
                        .placeholder(R.drawable.ic_placeholder_news)
                        .error(R.drawable.ic_placeholder_news)
                )
                .into(imageView)
            helper.setText(R.id.liveTitle, item.title)
            // The second text line shows source, not a second title.
            helper.setText(R.id.liveTitle2, item.source)
        }
    }

    override fun onClick(helper: BaseViewHolder, data: TraceMultipleEntity, position: Int) {
        if (ClickThrottle.isRapidClick()) return
        data.liveData?.let { item ->
            val title = item.title ?: "无标题"
            NewsDetailActivity.start(
                mContext,
                NewsDetailBean(
                    item.id, "2", false, title, item.cover
                )
            )
        }
    }
}
