/*
 * Renders the plate row as a horizontal RecyclerView over the entity's plateList. Tapping a plate
 * opens ContainerActivity on a PlateFragment page. The constructor's channelName travels as that
 * page's parentId.
 */
package app.community.provider

import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.ui.channel.community.adapter.PlateProviderAdapter
import com.altetia.bj.etown.ui.common.ContainerActivity

class CommunityPlateProvider(private val channelName: String?) : BaseItemProvider<CommunityMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int {
        return 100
    }

    override fun layout(): Int {
        return R.layout.provider_item_community_plate
    }

    override fun convert(helper: BaseViewHolder, data: CommunityMultipleEntity?, position: Int) {
        // A row without data, or without plates, stays unbound.
        data ?: return
        val plateList = data.plateList ?: return
        val adapter = PlateProviderAdapter(R.layout.adapter_item_community_plate, plateList)
        // The lambda's position shadows the one passed to convert. It is the index of the tapped
        // plate in plateList, which is the same list the adapter shows.
        adapter.setOnItemClickListener { adapter, view, position ->
            val entity = plateList[position]
            // The page's title, background image and id come from the tapped plate.
            ContainerActivity.start(mContext, ContainerBean(
                    tag = "PlateFragment",
                    title = entity.name,
                    imageUrl = entity.background,
                    id = entity.id,
                    parentId = channelName))
        }
        val recyclerView = helper.getView<RecyclerView>(R.id.mRecyclerView)
        recyclerView.apply {
            this.adapter = adapter
            // A new adapter and layout manager are set on every bind of this row.
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        }

    }

    override fun onClick(helper: BaseViewHolder, data: CommunityMultipleEntity, position: Int) {
        // A tap on the whole row only shows a toast with the row position.
        Toast.makeText(mContext, "click ${position}", Toast.LENGTH_SHORT).show()
    }
}
