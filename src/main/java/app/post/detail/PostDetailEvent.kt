package app.post.detail

/**
 * Idle, Refresh and Dismiss carry no data; each success or error case carries a message string.
 */
sealed class PostDetailEvent {
    object Idle : PostDetailEvent()
    object Refresh : PostDetailEvent()
    object Dismiss : PostDetailEvent()
    data class InsertCommentSuccess(val message: String) : PostDetailEvent()
    data class InsertCommentError(val message: String) : PostDetailEvent()
    data class InsertCollectSuccess(val message: String) : PostDetailEvent()
    data class InsertCollectError(val message: String) : PostDetailEvent()
    data class DeleteCollectSuccess(val message: String) : PostDetailEvent()
    data class DeleteCollectError(val message: String) : PostDetailEvent()
}
