/*
 * Renders a service row as a two-column grid of ServiceColumnBean entries, building a new
 * ServiceColumnAdapter on every bind. Item clicks are routed by the bean's type: to a web page, to
 * a container screen showing ServiceListFragment for the bean's id, or to a toast for any other
 * type.
 */
package app.service.provider

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.service.adapter.ServiceColumnAdapter
import com.altetia.bj.etown.ui.webview.WebViewActivity
import app.prefs.ToastUtils

class ServiceListProvider : BaseItemProvider<ServiceMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int {
        return 200
    }

    override fun layout(): Int {
        return R.layout.item_service_list
    }

    override fun convert(helper: BaseViewHolder, data: ServiceMultipleEntity, position: Int) {
        val list = data.list
        // An entity routed to this view type must carry at least one item, otherwise binding
        // throws.
        if (list.isNullOrEmpty()) throw IllegalArgumentException("list field must not be null.")

        val adapter = ServiceColumnAdapter(R.layout.item_service_detail, list)
        // pos indexes the same list given to the adapter, so each click maps to the bean shown in
        // that cell.
        adapter.setOnItemClickListener { _, _, pos ->
            val bean = list[pos]
            when (bean.type) {
                "url" -> WebViewActivity.start(
                    mContext,
                    bean.name,
                    bean.link,
                    shouldMonitor = true
                )
                "list" -> {
                    val id = bean.id
                    val title = bean.name

                    val containerBean = ContainerBean(
                        "ServiceListFragment",
                        title,
                        id = id
                    )
                    ContainerActivity.start(mContext, containerBean)
                }
                else -> {
                    ToastUtils.showToast("打开微信小程序")
                }
            }
        }

        // Setting a new adapter and layout manager on every bind replaces whatever grid a recycled
        // row held before.
        val recyclerView = helper.getView<RecyclerView>(R.id.mRvService)
        recyclerView.adapter = adapter
        val layoutManager = GridLayoutManager(mContext, 2)
        recyclerView.layoutManager = layoutManager
    }

    /**
     * Clicks on the row itself do nothing; only item clicks inside the grid act.
     */
    override fun onClick(helper: BaseViewHolder, data: ServiceMultipleEntity, position: Int) {

    }

}
