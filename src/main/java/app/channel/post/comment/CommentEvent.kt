/*
 * A sealed set of comment-list events: argument-free singletons signal loading and paging states,
 * and data classes carry a message text, one adding an Int position.
 */
package app.channel.post.comment

/**
 * Being sealed, a when over these subtypes can be exhaustive without an else branch.
 */
sealed class CommentEvent {

    object Empty: CommentEvent()

    object DataReplaced: CommentEvent()

    object PartialPage: CommentEvent()

    object FullMore: CommentEvent()

    object EmptyMore: CommentEvent()

    object ShowLoading: CommentEvent()

    data class CommentSubmitted(val message: String): CommentEvent() {

        override fun toString(): String {
            return "CommentSubmitted(message=$message)"
        }
    }


    data class ErrorMessage(val message: String): CommentEvent() {

        override fun toString(): String {
            return "ErrorMessage(message=$message)"
        }
    }


    /**
     * Equality and hashing compare message and position, so equal texts at different positions
     * differ.
     */
    data class PraiseSucceeded(val message: String, val position: Int): CommentEvent() {

        override fun toString(): String {
            return "PraiseSucceeded(message=$message, position=$position)"
        }
    }

    data class OperationFailed(val message: String): CommentEvent() {

        override fun toString(): String {
            return "OperationFailed(message=$message)"
        }
    }
}
