/*
 * Sealed set of result states: six stateless singletons plus success and error pairs for praise,
 * comment and share, so a when over it can be exhaustive without an else branch.
 */
package app.channel.community

sealed class InsertResult {

    object Initial : InsertResult()
    object Idle : InsertResult()
    object Dismissed : InsertResult()
    object Empty : InsertResult()
    object Loading : InsertResult()
    object Refreshing : InsertResult()

    /**
     * Success variants carry a position alongside the text, while error variants carry only text.
     */
    data class InsertPraiseSuccess(
        val message: String,
        val position: Int,
    ) : InsertResult()

    data class InsertPraiseError(
        val message: String
    ) : InsertResult()

    data class InsertCommentSuccess(
        val message: String,
        val position: Int
    ) : InsertResult()

    data class InsertCommentError(
        val message: String
    ) : InsertResult()

    data class InsertShareSuccess(
        val msg: String,
        val position: Int
    ) : InsertResult()

    data class InsertShareError(
        val msg: String
    ) : InsertResult()
}
