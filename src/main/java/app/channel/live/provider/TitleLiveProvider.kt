/*
 * Draws the static header of the live section from its own layout; convert leaves the view
 * untouched, so any entity data on this row goes unused.
 */
package app.channel.live.provider

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R

/**
 * MultiType 直播标题提供者
 *
 */
class TitleLiveProvider : BaseItemProvider<LiveMultipleEntity, BaseViewHolder>() {
    override fun viewType(): Int {
        return 100
    }

    override fun layout(): Int {
        return R.layout.provider_item_video_title_live
    }

    override fun convert(helper: BaseViewHolder, item: LiveMultipleEntity?, position: Int) {

    }
}
