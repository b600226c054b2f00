/*
 * Multi-type list adapter that maps each ServiceMultipleEntity's serviceType to a view type. Each
 * type is drawn by one of three registered providers.
 */
package com.altetia.bj.etown.ui.service.adapter

import app.service.provider.ServiceBannerProvider
import app.service.provider.ServiceListProvider
import app.service.provider.ServiceMultipleEntity
import app.service.provider.ServiceTitleProvider
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter

class ServiceAdapter(list: List<ServiceMultipleEntity>) :
    MultipleItemRvAdapter<ServiceMultipleEntity, BaseViewHolder>(list) {

    /**
     * finishInitialize runs once at construction and sets up the providers registered in
     * registerItemProvider.
     */
    init {
        finishInitialize()
    }


    companion object {
        const val TYPE_ITEM_1 = 100
        const val TYPE_ITEM_2 = 200
        const val TYPE_ITEM_3 = 300
    }


    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(ServiceTitleProvider())
        mProviderDelegate.registerProvider(ServiceListProvider())
        mProviderDelegate.registerProvider(ServiceBannerProvider())
    }


    /**
     * Maps serviceType 1, 2 and 3 to 100, 200 and 300. A null entity or any other value gives 0,
     * which matches none of the three constants.
     */
    override fun getViewType(entity: ServiceMultipleEntity?): Int {
        return when (entity?.serviceType) {
            1 -> TYPE_ITEM_1
            2 -> TYPE_ITEM_2
            3 -> TYPE_ITEM_3

            else -> 0
        }
    }


}
