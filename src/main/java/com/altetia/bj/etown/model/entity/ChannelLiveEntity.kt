package com.altetia.bj.etown.model.entity

/**
 * @Description : 直播 (sort is the viewer count)
 */
data class ChannelLiveEntity(
    val cover: String = "",
    val id: String = "",
    val sort: Int = 0,
    val source: String = "",
    val title: String = ""
)
