/*
 * Shows the review section's header from a fixed layout, registered under view type 500; convert
 * is empty, so nothing from the entity reaches the view.
 */
package app.channel.live.provider

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R

/**
 * MultiType 回顾标题提供者
 *
 */
class TitleReviewProvider : BaseItemProvider<LiveMultipleEntity, BaseViewHolder>() {
    override fun viewType(): Int {
        return 500
    }

    override fun layout(): Int {
        return R.layout.provider_item_video_title_review
    }

    override fun convert(helper: BaseViewHolder, item: LiveMultipleEntity?, position: Int) {

    }
}
