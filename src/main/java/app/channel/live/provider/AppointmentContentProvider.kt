/*
 * Renders an appointment section row of a multi-type list: the row's layout holds a nested
 * RecyclerView, and each bind fills it with a vertical list of the entity's items, opening a news
 * detail screen when one is tapped.
 */
package app.channel.live.provider

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs.ClickThrottle
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.ui.channel.live.adapter.ContentAppointmentAdapter
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import timber.log.Timber

/**
 * MultiType 预约内容提供者
 */
class AppointmentContentProvider : BaseItemProvider<LiveMultipleEntity, BaseViewHolder>() {
    /**
     * Key under which the owning multi-type adapter picks this provider; it must equal the view
     * type that adapter reports for appointment content rows.
     */
    override fun viewType(): Int {
        return 400
    }

    override fun layout(): Int {
        return R.layout.provider_item_video_live_content
    }

    override fun convert(helper: BaseViewHolder, item: LiveMultipleEntity?, position: Int) {
        val dataList = item?.list
        // On a null or empty list nothing is bound, so a recycled row keeps the nested adapter
        // from its previous bind.
        if (!dataList.isNullOrEmpty()) {
            val adapter = ContentAppointmentAdapter(R.layout.adapter_item_video_appointment, dataList)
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
                layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            }
        } else {
            Timber.i("dataList is empty.")
        }
    }
}
