/*
 * Tags a list row with one of the companion type constants and carries the optional payload for
 * that kind: a title, a comment or a related news entry.
 */
package app.news.comment.item

import com.altetia.bj.etown.model.entity.RelativeNewsEntity
import com.altetia.bj.etown.model.resp.DetailCommentData

data class CommentMultipleEntity(
        val type: Int,
        val title: String?=null,
        val comment: DetailCommentData? = null,
        val newsData: RelativeNewsEntity?=null
                                ) {

    companion object{
        const val typeTitle = 1
        const val typeRelativeNews = 2
        const val typeComment = 3
        const val typeEmpty = 4
    }

}
