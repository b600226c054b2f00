package com.altetia.bj.etown.model.entity

/**
 * @Description : 足迹-新闻 (type "video" is a video row)
 */
data class TraceNewsEntity(
    val cover: String = "",
    val id: String = "",
    val showTimeStr: String = "",
    val source: String = "",
    val title: String = "",
    val type: String = "",
    val videoTime: String = ""
)
