/*
 * Builds each cell of a plate strip from a PlateEntity: convert resizes the root view to a
 * fraction of the screen width, sets the title, loads the cover into the icon, and adds rank
 * badges by list position. The first three adapter positions get a numbered rank drawable, and all
 * later positions hide the badge.
 */
package com.altetia.bj.etown.ui.channel.community.adapter

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.valnotec.glide.GlideApp as ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.entity.PlateEntity
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.request.RequestOptions

/**
 * The caller supplies the row layout, which must contain mRootView, mTvTitle, mIvIcon and mIvRank
 * because convert looks up each of them.
 */
class PlateProviderAdapter(layoutResId:Int,list:List<PlateEntity>): BaseQuickAdapter<PlateEntity,BaseViewHolder>(layoutResId,list){

    override fun convert(helper: BaseViewHolder, item: PlateEntity) {
        val view = helper.getView<ConstraintLayout>(R.id.mRootView)
        val layoutParams = view.layoutParams
        // 每行约显示 5.5 个板块
        layoutParams.width = (ScreenUtils.getScreenWidth() / 5.5f).toInt()
        // Assigning layoutParams back to the view is what applies the changed width.
        view.layoutParams = layoutParams
        helper.setText(R.id.mTvTitle,item.name)
        ImageLoader
            .with(mContext)
            .load(item.cover)
            .apply(RequestOptions.centerCropTransform()
                .placeholder(R.drawable.ic_placeholder_news)
                .error(R.drawable.ic_placeholder_news)
            )
            .into(helper.getView<ImageView>(R.id.mIvIcon))
        // The rank depends on adapterPosition, not on any field of the item. Every branch sets
        // mIvRank visibility, so a recycled holder that once showed a top-three badge does not
        // keep it further down the list.
        when (helper.adapterPosition) {
            0 -> {
                helper.setGone(R.id.mIvRank,true)
                helper.setImageResource(R.id.mIvRank,R.drawable.ic_home_plate_rank_1)
            }
            1 -> {
                helper.setGone(R.id.mIvRank,true)
                helper.setImageResource(R.id.mIvRank,R.drawable.ic_home_plate_rank_2)
            }
            2 -> {
                helper.setGone(R.id.mIvRank,true)
                helper.setImageResource(R.id.mIvRank,R.drawable.ic_home_plate_rank_3)
            }
            else -> {
                helper.setGone(R.id.mIvRank,false)
            }
        }
    }



}
