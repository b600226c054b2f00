package com.altetia.bj.etown.model.req

/**
 * type: "bug", "suggest", "content" or "other"; mail and phone are optional.
 */
data class FeedbackRequest(
    val sessionId: String?,
    val content: String?,
    val mail: String?,
    val phone: String?,
    val type: String?
)
