/*
 * Defines a closed set of screen events: singletons signal loading, dismissal, closing and retry,
 * while data classes carry a message for each comment, collect, uncollect and praise result.
 */
package app.news.detail.comment

sealed class NewsDetailEvent {
    object Loading : NewsDetailEvent()
    object Dismiss : NewsDetailEvent()
    object Close : NewsDetailEvent()
    object Retry : NewsDetailEvent()
    data class InsertCommentSuccess(val msg: String) : NewsDetailEvent()
    data class InsertCommentError(val msg: String) : NewsDetailEvent()
    data class InsertCollectSuccess(val msg: String) : NewsDetailEvent()

    data class InsertCollectError(val msg: String) : NewsDetailEvent()

    data class DeleteCollectSuccess(val msg: String) : NewsDetailEvent()
    data class DeleteCollectError(val msg: String) : NewsDetailEvent()

    /**
     * Only a praise success also carries a position, alongside its message.
     */
    data class InsertPraiseSuccess(val msg: String, val position: Int) : NewsDetailEvent()
    data class InsertPraiseError(val msg: String) : NewsDetailEvent()
}
