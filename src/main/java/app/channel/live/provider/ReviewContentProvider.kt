/*
 * Renders a review section row of a multi-type list, binding the entity's items into the row's
 * nested RecyclerView as a two-column grid; a tapped item opens the news detail screen unless the
 * click throttle reports a rapid click.
 */
package app.channel.live.provider

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs.ClickThrottle
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.ui.channel.live.adapter.ContentReviewAdapter
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import timber.log.Timber

/**
 * MultiType 回顾内容提供者
 *
 */
class ReviewContentProvider : BaseItemProvider<LiveMultipleEntity, BaseViewHolder>() {
    /**
     * Lookup key for this provider in the owning multi-type adapter; rows drawn here must report
     * this view type.
     */
    override fun viewType(): Int {
        return 600
    }

    override fun layout(): Int {
        return R.layout.provider_item_video_live_content
    }

    override fun convert(helper: BaseViewHolder, item: LiveMultipleEntity?, position: Int) {
        val dataList = item?.list
        if (!dataList.isNullOrEmpty()) {
            val adapter = ContentReviewAdapter(R.layout.adapter_item_video_review, dataList)
            adapter.setOnItemClickListener { adapter, view, position ->
                if (ClickThrottle.isRapidClick()) {
                    return@setOnItemClickListener
                }
                val bean = dataList[position]
                NewsDetailActivity.start(mContext,NewsDetailBean(
                    id = bean.id,
                    type = "2",
                    title = bean.title,
                    cover = bean.cover
                ))
            }
            helper.getView<RecyclerView>(R.id.rv_list).apply {
                this.adapter = adapter
                // Span count 2 places items in two columns, so for example five items fill three
                // rows, the last holding one item.
                layoutManager = GridLayoutManager(mContext, 2)
            }
        } else {
            Timber.i("dataList is empty.")
        }
    }
}
