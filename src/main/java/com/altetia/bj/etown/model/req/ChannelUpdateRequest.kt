package com.altetia.bj.etown.model.req

/**
 * Saves the user's channel selection and order for one nav ("front"/"theory").
 */
data class ChannelUpdateRequest(
    val sessionId: String?,
    val nav: String?,
    val myColumn: List<ChannelRequestBean>
)
