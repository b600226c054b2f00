package com.altetia.bj.etown.model.req

/**
 * module: "post", "news" or "direct".
 */
data class CollectInsertReq(
    val collectionTitle: String,
    val contentId: String,
    val module: String,
    val sessionId: String
)
