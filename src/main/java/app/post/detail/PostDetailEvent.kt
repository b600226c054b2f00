package app.post.detail

/**
 * Idle, Refresh and Dismiss carry no data; each success or error case carries a message string.
 */
sealed class PostDetailEvent {
    object Idle : PostDetailEvent()
    object Refresh : PostDetailEvent()
    object Dismiss : PostDetailEvent()
    data class InsertCommentSuccess(val msg: String) : PostDetailEvent()
    data class InsertCommentError(val msg: String) : PostDetailEvent()
    data class InsertCollectSuccess(val msg: String) : PostDetailEvent()
    data class InsertCollectError(val msg: String) : PostDetailEvent()
    data class DeleteCollectSuccess(val msg: String) : PostDetailEvent()
    data class DeleteCollectError(val msg: String) : PostDetailEvent()
}
