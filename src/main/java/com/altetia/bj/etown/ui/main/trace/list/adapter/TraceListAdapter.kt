package com.altetia.bj.etown.ui.main.trace.list.adapter

import app.trace.provider.NewsSmallImageProvider
import app.trace.provider.NewsVideoProvider
import app.trace.provider.TraceLiveProvider
import app.trace.provider.TraceMultipleEntity
import app.trace.provider.TracePostProvider
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter

/**
 * My footprints: news (small image or video), live and post rows, each bound by its provider in
 * app.trace.provider (the entity type is the provider's view type).
 */
class TraceListAdapter(
    list: MutableList<TraceMultipleEntity>
) : MultipleItemRvAdapter<TraceMultipleEntity, BaseViewHolder>(list) {

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(NewsSmallImageProvider())
        mProviderDelegate.registerProvider(NewsVideoProvider())
        mProviderDelegate.registerProvider(TraceLiveProvider())
        mProviderDelegate.registerProvider(TracePostProvider())
    }

    override fun getViewType(entity: TraceMultipleEntity?): Int = entity?.type ?: 0

    init {
        finishInitialize()
    }
}
