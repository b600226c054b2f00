package com.altetia.bj.etown.model.entity

/**
 * @Description : 足迹-直播; title may be missing.
 */
data class TraceLiveEntity(
    val cover: String = "",
    val id: String = "",
    val source: String = "",
    val title: String? = null
)
