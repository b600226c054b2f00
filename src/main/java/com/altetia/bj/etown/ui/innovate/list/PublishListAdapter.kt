/*
 * Binds each PublishContactEntity in the list to the adapter's row layout, copying its type, short
 * description and contact fields into fixed TextView ids.
 */
package com.altetia.bj.etown.ui.innovate.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.entity.PublishContactEntity

class PublishListAdapter(layoutResId: Int, list: MutableList<PublishContactEntity>) :
    BaseQuickAdapter<PublishContactEntity, BaseViewHolder>(layoutResId, list) {

    /**
     * Called once per bound row; the layout passed as layoutResId is expected to hold all six ids
     * set below.
     */
    override fun convert(helper: BaseViewHolder, item: PublishContactEntity) {
        helper.setText(R.id.title, item.listType)
        helper.setText(R.id.content, item.simpleDescribe)
        helper.setText(
            R.id.name,
            item.contacts
        )
        helper.setText(R.id.phone, item.contactInformation)
        helper.setText(R.id.email, item.email)
        helper.setText(R.id.wchat, item.wchat)
    }


}
