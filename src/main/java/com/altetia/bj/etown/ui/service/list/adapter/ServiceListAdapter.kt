/*
 * Binds each ServiceItemEntity's name into mTvServiceName of a row built from the layout the
 * caller passes in; no other view in the row is set here.
 */
package com.altetia.bj.etown.ui.service.list.adapter

import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.entity.ServiceItemEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Rows of the service list (ServiceListFragment): one service name per row.
 */
class ServiceListAdapter(layoutResId: Int, list: ArrayList<ServiceItemEntity>) :
    BaseQuickAdapter<ServiceItemEntity, BaseViewHolder>(layoutResId, list) {

    override fun convert(helper: BaseViewHolder, item: ServiceItemEntity?) {
        // A null item is skipped, so a recycled row keeps its earlier text.
        item ?: return
        helper.setText(R.id.mTvServiceName, item.name)
    }
}
