package com.altetia.bj.etown.model.req

/**
 * module: "post" or "comment"; contentUser is the owner of the praised content.
 */
data class PraiseInsertReq(
    val sessionId: String,
    val contentTitle: String,
    val contentId: String,
    val module: String,
    val contentUser: String
)
