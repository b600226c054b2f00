/*
 * Shows a news item's title and fit-centered cover in a feed card, and opens the news detail
 * screen for that item when the card is tapped. The card's views are filled only when the feed
 * entry carries news data.
 */
package app.home.feed

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import app.prefs.ClickThrottle
import com.bumptech.glide.request.RequestOptions

class NewsProvider : BaseItemProvider<FeedMultipleEntity, BaseViewHolder>() {
    override fun viewType(): Int = 300

    override fun layout(): Int = R.layout.provider_item_smart_etown_news

    override fun convert(helper: BaseViewHolder, data: FeedMultipleEntity, position: Int) {
        data.news?.let {
            helper.setText(R.id.mTvGreeting, it.title)
            com.github.valnotec.glide.GlideApp.with(mContext)
                .load(it.cover)
                .apply(
                    RequestOptions.fitCenterTransform()
                        .placeholder(R.drawable.ic_placeholder_banner)
                        .error(R.drawable.ic_placeholder_banner)
                )
                .into(helper.getView<ImageView>(R.id.mIvCover))
        }
    }

    override fun onClick(helper: BaseViewHolder, data: FeedMultipleEntity, position: Int) {
        // Taps that ClickThrottle reports as rapid are ignored before anything else runs.
        if (ClickThrottle.isRapidClick()) return
        data.news?.let {
            // The detail screen receives this item's id, title and cover.
            NewsDetailActivity.start(mContext, NewsDetailBean(it.id, "1", false, it.title, it.cover))
        }
    }
}
