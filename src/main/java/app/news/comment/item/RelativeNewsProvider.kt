/*
 * Binds a related-news row for entities tagged typeRelativeNews and opens the news detail screen
 * when the row is tapped. convert shows the cover when one exists, hides the pinned marker and the
 * second title, and fills in the title and date. onClick ignores rapid repeat taps and launches
 * the detail activity with the row's news id, title and cover.
 */
package app.news.comment.item

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import app.prefs.ClickThrottle
import com.bumptech.glide.request.RequestOptions
import com.github.valnotec.glide.GlideApp

/**
 *  @描述: 评论列表的Provider
 */
class RelativeNewsProvider : BaseItemProvider<CommentMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int {
        return CommentMultipleEntity.typeRelativeNews
    }

    override fun layout(): Int {
        return R.layout.provider_item_relative_news
    }

    override fun convert(helper: BaseViewHolder, item: CommentMultipleEntity?, position: Int) {
        // If the entity has no news data, the row is left unbound.
        val data = item?.newsData ?: return

        // The divider is always shown and the pinned marker is always removed for these rows.
        helper.setVisible(R.id.news_two_line, true)
        helper.setGone(R.id.news_two_ding, false)
        // An empty cover URL removes the image view, so no placeholder is loaded.
        if (data.cover.isEmpty()) {
            helper.setGone(R.id.news_two_image, false)
        } else {
            helper.setGone(R.id.news_two_image, true)
            GlideApp.with(mContext).load(data.cover).apply(RequestOptions.centerCropTransform().placeholder(R.drawable.ic_placeholder_news).error(R.drawable.ic_placeholder_news)).into(helper.getView<ImageView>(R.id.news_two_image))
        }

        helper.setGone(R.id.news_two_title2, false)
        helper.setText(R.id.news_two_title, data.title)
        helper.setText(R.id.news_two_time, data.createDate)
    }

    /**
     * The adapter library calls this when the whole row is tapped, and a tap that ClickThrottle
     * reports as rapid is dropped.
     */
    override fun onClick(holder: BaseViewHolder?, item: CommentMultipleEntity?, position: Int) {
        if (ClickThrottle.isRapidClick()) return
        item?.newsData?.let {
            // A news type of "live" is passed as "2" and every other type as "1".
            NewsDetailActivity.launch(mContext, NewsDetailBean(it.id, if (it.type == "live") "2" else "1", title = it.title, cover = it.cover))
        }
    }

}
