/*
 * Renders a feed item's greeting text into the greeting label, and skips the text update when the
 * item has no greeting.
 */
package app.home.feed

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R

class GreetingProvider : BaseItemProvider<FeedMultipleEntity, BaseViewHolder>() {
    override fun viewType(): Int = 400

    override fun layout(): Int = R.layout.provider_item_smart_etown_greeting

    override fun convert(helper: BaseViewHolder, data: FeedMultipleEntity, position: Int) {
        data.conversation?.let { helper.setText(R.id.mTvGreeting, it) }
    }
}
