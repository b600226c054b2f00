/*
 * Binds a news row with title, source, display time and a small rounded cover, and opens the
 * article in NewsDetailActivity on a tap. It shares item_news_single_small_image with
 * NewsSmallImageProvider. Unlike that provider, it sets no view visibility, so the placement and
 * date views keep their layout defaults. RecyclerView pools holders per view type, so a holder
 * toggled by the other provider does not come back here. Item type TYPE_NEWS_DATE selects it.
 */
package app.home.provider

import android.widget.ImageView
import app.prefs.ClickThrottle
import app.util.dimen.dpToPx
import com.github.valnotec.glide.GlideApp
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class NewsDateImageProvider : BaseItemProvider<NewsMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int {
        return NewsMultipleEntity.TYPE_NEWS_DATE
    }

    override fun layout(): Int {
        return R.layout.item_news_single_small_image
    }

    override fun convert(helper: BaseViewHolder, data: NewsMultipleEntity, position: Int) {
        // Reads the data property directly instead of the newsData alias; both return the same
        // value.
        data.data?.let { entity ->
            helper.setText(R.id.mTvNewsTitle, entity.title)
            helper.setText(R.id.mTvNewsAuthor, entity.source)
            // showTimeStr is displayed exactly as given, with no formatting applied here.
            helper.setText(R.id.mTvNewsDate, entity.showTimeStr)
            GlideApp.with(mContext)
                .load(entity.cover)
                .apply(
                    RequestOptions
                        .bitmapTransform(MultiTransformation(RoundedCornersTransformation(5.dpToPx(), 0)))
                        .placeholder(R.drawable.ic_placeholder_news)
                        .error(R.drawable.ic_placeholder_news)
                )
                .into(helper.getView<ImageView>(R.id.mIvNewsCover))
        }
    }

    override fun onClick(helper: BaseViewHolder, data: NewsMultipleEntity, position: Int) {
        if (ClickThrottle.isRapidClick()) return
        data.data?.let { entity ->
            NewsDetailActivity.start(mContext, NewsDetailBean(entity.id, "1", cover = entity.cover, title = entity.title))
        }
    }
}
