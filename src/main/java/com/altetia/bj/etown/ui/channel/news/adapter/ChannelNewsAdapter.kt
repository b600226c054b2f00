/*
 * Renders a mixed news feed by letting each registered item provider draw the rows whose entity
 * itemType matches its view type. getViewType reads the type from each entity. The provider set is
 * built once in registerItemProvider, which is reached through the finishInitialize call in the
 * init block.
 */
package com.altetia.bj.etown.ui.channel.news.adapter

import app.home.provider.*
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter

class ChannelNewsAdapter(list: List<NewsMultipleEntity>):MultipleItemRvAdapter<NewsMultipleEntity, BaseViewHolder>(list) {

    init {
        // Sets up the provider delegate and triggers registerItemProvider; calling it from init
        // means the providers exist before any row is bound.
        finishInitialize()
    }

    override fun getViewType(entity: NewsMultipleEntity?): Int {
        // A null entity falls back to type 0, so it goes to the provider that reports view type 0,
        // if there is one.
        return entity?.itemType ?: 0
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(NewsTopBannerProvider())
        mProviderDelegate.registerProvider(NewsSmallImageProvider())
        mProviderDelegate.registerProvider(NewsDateImageProvider())
        mProviderDelegate.registerProvider(VideoNewsProvider())
        mProviderDelegate.registerProvider(BannerSmallAdProvider())
        mProviderDelegate.registerProvider(BannerLargeAdProvider())
        mProviderDelegate.registerProvider(ActiveTempStyle1Provider())
        mProviderDelegate.registerProvider(ActiveShareProvider())
        mProviderDelegate.registerProvider(ActiveEpassProvider())
        mProviderDelegate.registerProvider(ActiveShareProvider2())
        mProviderDelegate.registerProvider(ActiveEpassProvider2())
        mProviderDelegate.registerProvider(RicePuddingProvider())
        mProviderDelegate.registerProvider(NewsThreeImageProvider())
        mProviderDelegate.registerProvider(ActiveNewsProvider())
    }
}
