/*
 * Request body that records one shared content item for a session.
 */
package com.altetia.bj.etown.model.req

data class ShareInsertReq(
    val shareTitle: String,
    val contentId: String,
    val module: String,
    val sessionId: String
)
