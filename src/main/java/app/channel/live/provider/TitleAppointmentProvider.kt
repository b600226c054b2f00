/*
 * Draws the static header of the appointment section: the layout returned below carries all
 * content, so convert binds nothing and the row ignores its entity.
 */
package app.channel.live.provider

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R

/**
 * MultiType 预约标题提供者
 */
class TitleAppointmentProvider : BaseItemProvider<LiveMultipleEntity, BaseViewHolder>() {
    override fun viewType(): Int {
        return 300
    }

    override fun layout(): Int {
        return R.layout.provider_item_video_title_apponintment
    }

    override fun convert(helper: BaseViewHolder, item: LiveMultipleEntity?, position: Int) {

    }
}
