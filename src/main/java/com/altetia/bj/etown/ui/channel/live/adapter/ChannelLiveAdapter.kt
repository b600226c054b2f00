/*
 * Sends a mixed list of LiveMultipleEntity rows to six item providers. getViewType turns each
 * entity's itemType into a view-type constant, and the provider delegate picks the provider that
 * matches that constant. The init block calls finishInitialize once during construction, so the
 * providers are hooked up before any row is bound.
 */
package com.altetia.bj.etown.ui.channel.live.adapter

import app.channel.live.provider.AppointmentContentProvider
import app.channel.live.provider.LiveContentProvider
import app.channel.live.provider.LiveMultipleEntity
import app.channel.live.provider.ReviewContentProvider
import app.channel.live.provider.TitleAppointmentProvider
import app.channel.live.provider.TitleLiveProvider
import app.channel.live.provider.TitleReviewProvider
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter

class ChannelLiveAdapter(list: List<LiveMultipleEntity>) :
    MultipleItemRvAdapter<LiveMultipleEntity, BaseViewHolder>(list) {


    /**
     * Registers one provider for each row kind. Each provider's own view type has to equal one of
     * the companion constants, or rows of that type have no provider to bind them.
     */
    override fun registerItemProvider() {

        mProviderDelegate.registerProvider(TitleLiveProvider())
        mProviderDelegate.registerProvider(TitleReviewProvider())
        mProviderDelegate.registerProvider(TitleAppointmentProvider())
        mProviderDelegate.registerProvider(ReviewContentProvider())
        mProviderDelegate.registerProvider(LiveContentProvider())
        mProviderDelegate.registerProvider(AppointmentContentProvider())
    }


    /**
     * Example: itemType 4 maps to 400. A null entity, or an itemType outside 1–6, gets 0, which
     * matches none of the constants.
     */
    override fun getViewType(entity: LiveMultipleEntity?): Int {
        return when (entity?.itemType) {
            1 -> VIEW_TYPE_100
            2 -> VIEW_TYPE_200
            3 -> VIEW_TYPE_300
            4 -> VIEW_TYPE_400
            5 -> VIEW_TYPE_500
            6 -> VIEW_TYPE_600
            else -> 0
        }
    }

    companion object {
        const val VIEW_TYPE_100 = 100
        const val VIEW_TYPE_200 = 200
        const val VIEW_TYPE_300 = 300
        const val VIEW_TYPE_400 = 400
        const val VIEW_TYPE_500 = 500
        const val VIEW_TYPE_600 = 600
    }

    /**
     * The base class needs the subclass to call this itself, and without it the registered
     * providers are not connected.
     */
    init {
        finishInitialize()
    }

}
