package com.altetia.bj.etown.ui.search

import com.altetia.bj.etown.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The hot words (news) or hot searches (posts) shown before a search; a tap searches the word. */
class SearchWordAdapter(list: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_word, list) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.mTvWord, item)
    }
}
