/*
 * Binds the header row for entities tagged typeTitle and writes the entity's title into the header
 * text view.
 */
package app.news.comment.item

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R
import timber.log.Timber

/**
 *  @描述: 评论列表的标题头部
 */
class CommentTitleProvider : BaseItemProvider<CommentMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int {
        return CommentMultipleEntity.typeTitle
    }

    override fun layout(): Int {
        return R.layout.item_news_comment_title
    }

    override fun convert(helper: BaseViewHolder, data: CommentMultipleEntity, position: Int) {

        // A null or blank title is logged as an error, and the view keeps whatever text it already
        // had.
        if (data.title.isNullOrBlank()) {
            Timber.e("title field must not be null.")
            return
        }
        helper.setText(R.id.mTvTitle, data.title)
    }

}
