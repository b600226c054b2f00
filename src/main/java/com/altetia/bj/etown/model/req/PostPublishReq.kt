package com.altetia.bj.etown.model.req

/**
 * containerId: plate ids joined by commas; userId carries the session id; cover is filled in
 * after the images are uploaded (URLs joined by commas).
 */
data class PostPublishReq(
    val content: String,
    val containerId: String,
    val topicName: String? = null,
    val userId: String,
    val longitude: Double? = null,
    val latitude: Double? = null,
    var cover: String? = null
)
