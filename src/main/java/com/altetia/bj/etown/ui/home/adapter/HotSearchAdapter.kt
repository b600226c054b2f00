/*
 * Binds one hot-search row: the word goes into its text view, and the type string either picks a
 * badge icon or hides the badge.
 */
package com.altetia.bj.etown.ui.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.HotSearchBean

/**
 * 热搜
 */
class HotSearchAdapter(layoutResId: Int, list: List<HotSearchBean>) :
    BaseQuickAdapter<HotSearchBean, BaseViewHolder>(layoutResId, list) {
    override fun convert(helper: BaseViewHolder, item: HotSearchBean) {
        helper.setText(R.id.mTvHotWord, item.word)
        // Matching is exact and case-sensitive, so a null or unknown type takes the else branch.
        when (item.type) {
            "hot" -> {
                // In this BaseViewHolder, setGone(id, true) makes the view visible, not gone.
                helper.setGone(R.id.mIvHotType, true)
                helper.setImageResource(R.id.mIvHotType, R.drawable.ic_search_hot)
            }
            "new" -> {
                helper.setGone(R.id.mIvHotType, true)
                helper.setImageResource(R.id.mIvHotType, R.drawable.ic_search_new)
            }
            "burst" -> {
                helper.setGone(R.id.mIvHotType, true)
                helper.setImageResource(R.id.mIvHotType, R.drawable.ic_search_block)
            }
            "recommend" -> {
                helper.setGone(R.id.mIvHotType, true)
                helper.setImageResource(R.id.mIvHotType, R.drawable.ic_search_recommend)
            }
            else -> {
                // Hiding the badge here matters because rows are recycled; without it, a row would
                // keep the icon from its previous item.
                helper.setGone(R.id.mIvHotType, false)
            }
        }
    }
}
