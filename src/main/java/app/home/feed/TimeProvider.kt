/*
 * Renders a feed item's time label into the time text view, leaving the view untouched when the
 * item has no time value.
 */
package app.home.feed

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R

class TimeProvider : BaseItemProvider<FeedMultipleEntity, BaseViewHolder>() {
    override fun viewType(): Int = 200

    override fun layout(): Int = R.layout.provider_item_smart_etown_time

    override fun convert(helper: BaseViewHolder, data: FeedMultipleEntity, position: Int) {
        data.time?.let { helper.setText(R.id.mTvTime, it) }
    }
}
