/*
 * Binds a news item that has one small cover image into a list row, and opens the news detail
 * screen when the row is tapped. The adapter sends items of type TYPE_NEWS_SMALL_IMAGE to this
 * provider. convert fills the row from newsData, and onClick reads the same field. Both do nothing
 * when newsData is null. While the cover loads, and if it fails, the news placeholder is shown.
 */
package app.trace.provider

import android.widget.ImageView
import app.prefs.ClickThrottle
import app.util.dimen.dpToPx
import com.github.valnotec.glide.GlideApp as ImageLoader
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Description: 新闻 - 单张小图
 *
 */
class NewsSmallImageProvider : BaseItemProvider<TraceMultipleEntity, BaseViewHolder>() {

    override fun layout(): Int = R.layout.item_news_single_small_image

    override fun viewType(): Int = TraceMultipleEntity.TYPE_NEWS_SMALL_IMAGE

    override fun convert(helper: BaseViewHolder, data: TraceMultipleEntity, position: Int) {
        data.newsData?.let { item ->
            helper.setVisible(R.id.mDividerView, false)
            helper.setText(R.id.mTvNewsTitle, item.title)
            helper.setText(R.id.mTvNewsAuthor, item.source)
            helper.setText(R.id.mTvNewsDate, item.showTimeStr)
            val imageView = helper.getView<ImageView>(R.id.mIvNewsCover)
            ImageLoader.with(mContext)
                .load(item.cover)
                .apply(
                    bitmapTransform(MultiTransformation(RoundedCornersTransformation(5.dpToPx(), 0)))
                        .placeholder(R.drawable.ic_placeholder_news)
                        .error(R.drawable.ic_placeholder_news)
                )
                .into(imageView)
        }
    }

    override fun onClick(helper: BaseViewHolder, data: TraceMultipleEntity, position: Int) {
        // If ClickThrottle.isRapidClick returns true, the tap is dropped and no detail screen
        // starts.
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
