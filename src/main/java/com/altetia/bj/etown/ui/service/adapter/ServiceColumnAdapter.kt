/*
 * Binds each ServiceColumnBean to a cell built from the layout the caller passes in. It sets the
 * name text and loads the cover URL through Glide, showing the same placeholder drawable while
 * loading and on failure.
 */
package com.altetia.bj.etown.ui.service.adapter

import android.widget.ImageView
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ServiceColumnBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * One cell of a service category's two-column grid: the service's icon and name.
 */
class ServiceColumnAdapter(layoutResId: Int, list: List<ServiceColumnBean>) :
    BaseQuickAdapter<ServiceColumnBean, BaseViewHolder>(layoutResId, list) {

    override fun convert(helper: BaseViewHolder, item: ServiceColumnBean?) {
        // A null item returns before anything is set, so a recycled cell keeps what it was last
        // bound to.
        item ?: return
        helper.setText(R.id.mTvServiceName, item.name)
        Glide.with(mContext)
            .load(item.cover)
            .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_news).error(R.drawable.ic_placeholder_news))
            .into(helper.getView<ImageView>(R.id.mIvServiceIcon))
    }
}
