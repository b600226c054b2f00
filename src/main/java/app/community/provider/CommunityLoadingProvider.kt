/*
 * Shows a static loading row in the community list under view type 500; nothing is bound per item.
 */
package app.community.provider

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R

class CommunityLoadingProvider : BaseItemProvider<CommunityMultipleEntity, BaseViewHolder>() {
    override fun viewType(): Int {
        return 500
    }

    override fun layout(): Int {
        return R.layout.state_channel_data_loading
    }

    override fun convert(helper: BaseViewHolder, data: CommunityMultipleEntity, position: Int) {
        // The loading layout is static; nothing to bind
    }
}
