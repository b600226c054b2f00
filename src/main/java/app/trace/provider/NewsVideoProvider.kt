/*
 * Binds a news video item into a row with a large cover, and opens the same news detail screen
 * that small-image news uses. The adapter sends items of type TYPE_NEWS_VIDEO here. convert and
 * onClick both read newsData and leave the row alone when it is null.
 */
package app.trace.provider

import android.widget.ImageView
import app.prefs.ClickThrottle
import com.github.valnotec.glide.GlideApp as ImageLoader
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity

/**
 * Description: 新闻 - 视频
 *
 */
class NewsVideoProvider : BaseItemProvider<TraceMultipleEntity, BaseViewHolder>() {

    override fun layout(): Int = R.layout.provider_item_video_large_cover

    override fun viewType(): Int = TraceMultipleEntity.TYPE_NEWS_VIDEO

    override fun convert(helper: BaseViewHolder, data: TraceMultipleEntity, position: Int) {
        data.newsData?.let { item ->
            helper.setText(R.id.mTvNewsTitle, item.title)
            helper.setText(R.id.mTvNewsAuthor, item.source)
            // Unlike the small-image row, this row also fills a duration label from videoTime.
            helper.setText(R.id.mTvVideoDuration, item.videoTime)
            helper.setText(R.id.mTvNewsDate, item.showTimeStr)
            val imageView = helper.getView<ImageView>(R.id.mIvNewsCover)
            ImageLoader.with(mContext).load(item.cover)
                .apply(
                    RequestOptions.centerCropTransform()
                        .placeholder(R.drawable.ic_placeholder_news)
                        .error(R.drawable.ic_placeholder_news)
                )
                .into(imageView)
        }

    }

    override fun onClick(helper: BaseViewHolder, data: TraceMultipleEntity, position: Int) {
        // A tap rejected by ClickThrottle.isRapidClick returns before any screen is started.
        if (ClickThrottle.isRapidClick()) return
        data.newsData?.let { item ->
            NewsDetailActivity.start(
                mContext,
                NewsDetailBean(
                    item.id, "1",
                    false,
                    item.title, item.cover
                )
            )
        }

    }


}
