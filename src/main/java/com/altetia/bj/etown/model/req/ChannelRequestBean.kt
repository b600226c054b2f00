package com.altetia.bj.etown.model.req

/**
 * One of the user's channels in the saved order (higher sort first).
 */
data class ChannelRequestBean(
    val id: String,
    val nav: String,
    val sort: Int
)
