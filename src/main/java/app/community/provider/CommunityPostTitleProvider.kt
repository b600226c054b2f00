/*
 * Binds the section-title row of the community list under view type 200.
 */
package app.community.provider

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R

class CommunityPostTitleProvider : BaseItemProvider<CommunityMultipleEntity, BaseViewHolder>() {
    override fun viewType(): Int {
        return 200
    }

    override fun layout(): Int {
        return R.layout.provider_item_community_post_title
    }

    override fun convert(helper: BaseViewHolder, data: CommunityMultipleEntity, position: Int) {
        val postTitle = data.postTitle
        // A null, empty or whitespace-only title falls back to the default label 精选.
        if (postTitle.isNullOrBlank()) {
            helper.setText(R.id.mTvTitle, "精选")
        } else {
            helper.setText(R.id.mTvTitle, postTitle)
        }

    }
}
