package com.altetia.bj.etown.ui.main.record.list.adapter

import app.injector.detail.extra.provider.RecordCollectProvider
import app.injector.detail.extra.provider.RecordMultipleEntity
import app.injector.detail.extra.provider.RecordPraisedProvider
import app.injector.detail.extra.provider.RecordShareProvider
import app.injector.detail.extra.provider.RecordThumbUpProvider
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter

/**
 * My records: shares, collections, praises received and thumb-ups, each row bound by its provider
 * in app.injector.detail.extra.provider (the entity type is the provider's view type).
 */
class RecordListAdapter(
    list: MutableList<RecordMultipleEntity>
) : MultipleItemRvAdapter<RecordMultipleEntity, BaseViewHolder>(list) {

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(RecordShareProvider())
        mProviderDelegate.registerProvider(RecordCollectProvider())
        mProviderDelegate.registerProvider(RecordPraisedProvider())
        mProviderDelegate.registerProvider(RecordThumbUpProvider())
    }

    override fun getViewType(entity: RecordMultipleEntity?): Int = entity?.type ?: 0

    init {
        finishInitialize()
    }
}
