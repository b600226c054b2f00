package com.altetia.bj.etown.ui.channel.live.adapter

import android.widget.ImageView
import app.util.dimen.dpToPx
import app.util.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.entity.ChannelLiveEntity
import i.d.a.t.h_2
import l.a.a.a.l_2

class ContentLiveAdapter(layoutResId:Int,list:List<ChannelLiveEntity>):BaseQuickAdapter<ChannelLiveEntity,BaseViewHolder>(layoutResId,list){


    /**
     * A null item binds nothing, so the views keep what they last showed.
     */
    override fun convert(helper: BaseViewHolder, item: ChannelLiveEntity?) {
        item?.let {
            ImageLoader.with(mContext)
                .i(item.cover)
                .k(h_2.Z0(l_2(5.dpToPx()
                        ,0, l_2.b.TOP))
                    .D0(R.drawable.ic_placeholder_news)
                    .y(R.drawable.ic_placeholder_news))
                .p1(helper.getView<ImageView>(R.id.liveImage))
            // Title and source are both set on every bind, so a recycled row never shows another
            // item's text.
            helper.setText(R.id.liveTitle,item.title)
            helper.setText(R.id.liveTitle2, item.source)
        }
    }
}
