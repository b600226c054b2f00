/*
 * Renders a live content section row of a multi-type list by filling the row's nested RecyclerView
 * with a vertical list of the entity's live items; tapping an item, unless throttled as a rapid
 * click, opens the news detail screen with that item's id, title and cover.
 */
package app.channel.live.provider

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs.ClickThrottle
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.ui.channel.live.adapter.ContentLiveAdapter
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import timber.log.Timber

/**
 * MultiType 直播内容提供者
 *
 */
class LiveContentProvider : BaseItemProvider<LiveMultipleEntity, BaseViewHolder>() {
    override fun viewType(): Int {
        return 200
    }

    override fun layout(): Int {
        return R.layout.provider_item_video_live_content
    }

    override fun convert(helper: BaseViewHolder, item: LiveMultipleEntity?, position: Int) {
        val dataList = item?.list
        if (!dataList.isNullOrEmpty()) {
            val adapter = ContentLiveAdapter(R.layout.adapter_item_video_live, dataList)
            // This position shadows the outer one and counts within the nested list, which is
            // built from dataList, so dataList[position] is the tapped item.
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
            // A new adapter and layout manager are set on every bind, replacing any left on a
            // recycled row.
            helper.getView<RecyclerView>(R.id.rv_list).apply {
                this.adapter = adapter
                layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            }
        } else {
            Timber.i("dataList is empty.")
        }
    }
}
