/*
 * Supplies the row for entities tagged typeEmpty, whose content comes entirely from a static
 * layout.
 */
package app.news.comment.item

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R

class EmptyCommentProvider : BaseItemProvider<CommentMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int {
        return CommentMultipleEntity.typeEmpty
    }

    override fun layout(): Int {
        return R.layout.provider_item_news_comment_empty
    }

    /**
     * This does nothing, because the layout has no per-item data to bind.
     */
    override fun convert(helper: BaseViewHolder, item: CommentMultipleEntity?, position: Int) {
    }

}
