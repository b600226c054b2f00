/*
 * Feeds a multi-type RecyclerView list by turning each FeedMultipleEntity's type into a view type
 * and letting the four registered providers draw the matching rows.
 */
package com.altetia.bj.etown.ui.feed.adapter

import app.home.feed.*
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter

class NewsFeedAdapter(list: List<FeedMultipleEntity>) :
    MultipleItemRvAdapter<FeedMultipleEntity, BaseViewHolder>(list) {

    init {
        // finishInitialize sets up the provider delegate and calls registerItemProvider, so it
        // must run here before any row is bound.
        finishInitialize()
    }

    override fun getViewType(entity: FeedMultipleEntity?): Int {
        when (entity?.type) {
            1 -> return VIEW_TYPE_FIRST
            2 -> return VIEW_TYPE_SECOND
            3 -> return VIEW_TYPE_THIRD
            4 -> return VIEW_TYPE_FOURTH
        }
        // A null entity or a type outside 1 to 4 yields 0; for example, type 5 gives 0.
        return 0
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(BannerProvider())
        mProviderDelegate.registerProvider(TimeProvider())
        mProviderDelegate.registerProvider(GreetingProvider())
        mProviderDelegate.registerProvider(NewsProvider())
    }

    companion object {
        const val VIEW_TYPE_FIRST = 100;
        const val VIEW_TYPE_SECOND = 200;
        const val VIEW_TYPE_THIRD = 300;
        const val VIEW_TYPE_FOURTH = 400;
    }
}
