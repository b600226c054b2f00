/*
 * Fills a live card from a ChannelLiveEntity: the cover image with its top corners rounded, then
 * the title and the source. A null item is skipped, so the recycled holder keeps whatever it
 * showed before.
 */
package com.altetia.bj.etown.ui.channel.live.adapter

import android.widget.ImageView
import app.util.dimen.dpToPx
import com.github.valnotec.glide.GlideApp as ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.entity.ChannelLiveEntity
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class ContentLiveAdapter(layoutResId:Int,list:List<ChannelLiveEntity>):BaseQuickAdapter<ChannelLiveEntity,BaseViewHolder>(layoutResId,list){


    override fun convert(helper: BaseViewHolder, item: ChannelLiveEntity?) {
        item?.let {
            // The corner radius is 5dp converted to pixels, with margin 0, and only the top edge
            // is rounded. The same drawable serves as the loading placeholder and as the error
            // image.
            ImageLoader.with(mContext)
                .load(item.cover)
                .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(5.dpToPx()
                        ,0, RoundedCornersTransformation.CornerType.TOP))
                    .placeholder(R.drawable.ic_placeholder_news)
                    .error(R.drawable.ic_placeholder_news))
                .into(helper.getView<ImageView>(R.id.liveImage))
            helper.setText(R.id.liveTitle,item.title)
            // The source text goes into the second title view.
            helper.setText(R.id.liveTitle2, item.source)
        }
    }
}
