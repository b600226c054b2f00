package app.post.detail

/**
 * PostLoaded, CommentInsertLoading and InteractFetched carry no data; each success or error case carries a
 * message string.
 */
sealed class PostDetailEvent {
    object PostLoaded : PostDetailEvent()
    object CommentInsertLoading : PostDetailEvent()
    object InteractFetched : PostDetailEvent()
    data class CommentInsertSuccess(val message: String) : PostDetailEvent()
    data class CommentInsertError(val message: String) : PostDetailEvent()
    data class InsertCollectSuccess(val message: String) : PostDetailEvent()
    data class InsertCollectError(val message: String) : PostDetailEvent()
    data class DeleteCollectSuccess(val message: String) : PostDetailEvent()
    data class DeleteCollectError(val message: String) : PostDetailEvent()
}
