/*
 * Closed set of outcomes for post-list actions: data-free singleton states, plus a success and
 * error pair each for share, comment and praise.
 */
package app.post.list

sealed class PostActionResult {
    object Idle: PostActionResult()
    object Loading : PostActionResult()
    object Empty : PostActionResult()
    object Hidden : PostActionResult()
    object Dismissed : PostActionResult()
    object Cleared : PostActionResult()

    /**
     * Successes carry a position beside the message; errors carry the message alone.
     */
    data class InsertShareSuccess(val msg: String, val position: Int) : PostActionResult()
    data class InsertShareError(val msg: String) : PostActionResult()

    data class InsertCommentSuccess(val message: String, val position: Int) : PostActionResult()
    data class InsertCommentError(val message: String) : PostActionResult()

    data class InsertPraiseSuccess(val message: String, val position: Int) : PostActionResult()
    data class InsertPraiseError(val message: String) : PostActionResult()
}
