package com.altetia.bj.etown.model.req

/**
 * deviceType is "<brand> <model>"; module: "post", "news", "direct".
 */
data class CommentRequest(
    val sessionId: String,
    val deviceType: String,
    val content: String,
    val contentId: String,
    val module: String
)
