/*
 * Models a closed set of outcomes as a sealed class, so a when over it can be exhaustive:
 * singleton objects mark states without data, and data classes carry a message.
 */
package app.feed.insert

sealed class InsertResult {
    object Idle : InsertResult()
    object Shown : InsertResult()
    object Dismissed : InsertResult()
    object Started : InsertResult()
    object Finished : InsertResult()
    object Cancelled : InsertResult()
    object Pending : InsertResult()
    object Refreshing : InsertResult()
    object Completed : InsertResult()
    object Hidden : InsertResult()

    /**
     * Each success variant adds an Int position beside its message, while its error twin carries
     * only the message.
     */
    data class ShareSuccess(val message: String, val position: Int) : InsertResult()
    data class ShareError(val message: String) : InsertResult()

    data class CommentSuccess(val message: String, val position: Int) : InsertResult()
    data class CommentError(val message: String) : InsertResult()

    data class PraiseSuccess(val message: String, val position: Int) : InsertResult()
    data class PraiseError(val message: String) : InsertResult()
}
