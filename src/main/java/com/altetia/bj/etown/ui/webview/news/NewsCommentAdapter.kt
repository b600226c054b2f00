package com.altetia.bj.etown.ui.webview.news

import app.news.comment.item.CommentMultipleEntity
import app.news.comment.item.CommentProvider
import app.news.comment.item.CommentTitleProvider
import app.news.comment.item.EmptyCommentProvider
import app.news.comment.item.RelativeNewsProvider
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter

/**
 * The list under the article: section titles, related news, comments and the no-comment row,
 * each row drawn by the provider whose viewType equals its CommentMultipleEntity.type.
 */
class NewsCommentAdapter(list: List<CommentMultipleEntity>) :
    MultipleItemRvAdapter<CommentMultipleEntity, BaseViewHolder>(list) {

    init {
        finishInitialize()
    }

    override fun getViewType(entity: CommentMultipleEntity?): Int {
        return entity?.type ?: CommentMultipleEntity.typeEmpty
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(CommentTitleProvider())
        mProviderDelegate.registerProvider(RelativeNewsProvider())
        mProviderDelegate.registerProvider(CommentProvider())
        mProviderDelegate.registerProvider(EmptyCommentProvider())
    }
}
