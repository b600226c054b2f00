package app.channel.post.comment

/**
 * Sealed, so a when over these events can be exhaustive without an else branch, and adding a
 * subtype breaks such expressions at compile time.
 */
sealed class CommentEvent {

    /**
     * Objects hold no state, so each event is one shared instance.
     */
    object Empty: CommentEvent()

    object DataReplaced: CommentEvent()

    object PartialPage: CommentEvent()

    object FullMore: CommentEvent()

    object EmptyMore: CommentEvent()

    object ShowLoading: CommentEvent()

    data class InsertCommentSuccess(val msg: String): CommentEvent() {

        override fun toString(): String {
            return "InsertCommentSuccess(msg=$msg)"
        }
    }


    data class InsertCommentError(val msg: String): CommentEvent() {

        override fun toString(): String {
            return "InsertCommentError(msg=$msg)"
        }
    }


    data class InsertPraiseSuccess(val msg: String, val position: Int): CommentEvent() {

        override fun toString(): String {
            return "InsertPraiseSuccess(msg=$msg, position=$position)"
        }
    }

    data class InsertPraiseError(val msg: String): CommentEvent() {

        override fun toString(): String {
            return "InsertPraiseError(msg=$msg)"
        }
    }
}
