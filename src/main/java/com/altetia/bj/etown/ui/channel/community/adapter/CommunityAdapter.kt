/*
 * Shows the community feed as one RecyclerView list whose rows are bound by separate item
 * providers. registerItemProvider hands the five providers to the library's delegate, and
 * getViewType picks the provider for each entity from its type. The init block finishes the
 * library's setup only after the constructor values are stored, so communityId reaches the plate
 * provider and callback reaches the post content provider.
 */
package com.altetia.bj.etown.ui.channel.community.adapter

import app.common.callback.NinePhotoLayoutCallback
import app.community.provider.CommunityBannerProvider
import app.community.provider.CommunityLoadingProvider
import app.community.provider.CommunityMultipleEntity
import app.community.provider.CommunityPlateProvider
import app.community.provider.CommunityPostContentProvider
import app.community.provider.CommunityPostTitleProvider
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter

/**
 * The community feed: plates row, banner, "featured" title, posts and a loading row, each bound by
 * its provider in app.community.provider.
 */
class CommunityAdapter(
    list: MutableList<CommunityMultipleEntity>,
    private val communityId: String?,
    private val callback: NinePhotoLayoutCallback
) : MultipleItemRvAdapter<CommunityMultipleEntity, BaseViewHolder>(list) {

    override fun registerItemProvider() {
        // The plate row gets communityId and the post content rows get the photo callback; the
        // other three providers take no arguments.
        mProviderDelegate.registerProvider(CommunityPlateProvider(communityId))
        mProviderDelegate.registerProvider(CommunityPostTitleProvider())
        mProviderDelegate.registerProvider(CommunityPostContentProvider(callback))
        mProviderDelegate.registerProvider(CommunityBannerProvider())
        mProviderDelegate.registerProvider(CommunityLoadingProvider())
    }

    /**
     * Maps the entity type (1..5) to the providers' view types (100..500).
     */
    override fun getViewType(entity: CommunityMultipleEntity?): Int {
        // A null entity, or a type outside the five constants, gives 0. None of the view types
        // listed here uses 0.
        return when (entity?.type) {
            CommunityMultipleEntity.TYPE_PLATE -> 100
            CommunityMultipleEntity.TYPE_POST_TITLE -> 200
            CommunityMultipleEntity.TYPE_POST_CONTENT -> 300
            CommunityMultipleEntity.TYPE_BANNER -> 400
            CommunityMultipleEntity.TYPE_LOADING -> 500
            else -> 0
        }
    }

    init {
        // Kotlin assigns communityId and callback before an init block runs, so the providers
        // built during this setup see their real values.
        finishInitialize()
    }
}
