package app.feed.insert

/**
 * Sealed, so any exhaustive `when` over results must handle every case; adding one requires
 * updating each.
 */
sealed class InsertResult {
    object Idle : InsertResult()
    object Shown : InsertResult()
    object Dismissed : InsertResult()
    object Started : InsertResult()
    object Finished : InsertResult()
    object Cancelled : InsertResult()

    /**
     * Success cases carry a position, while the matching error cases carry only a message.
     */
    data class InsertShareSuccess(val msg: String, val position: Int) : InsertResult()
    data class InsertShareError(val msg: String) : InsertResult()

    data class InsertCommentSuccess(val msg: String, val position: Int) : InsertResult()
    data class InsertCommentError(val msg: String) : InsertResult()

    data class InsertPraiseSuccess(val msg: String, val position: Int) : InsertResult()
    data class InsertPraiseError(val msg: String) : InsertResult()
}
