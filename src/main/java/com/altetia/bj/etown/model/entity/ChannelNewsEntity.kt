package com.altetia.bj.etown.model.entity

/**
 * @Description : 栏目资讯; cover may hold several URLs separated by commas.
 */
data class ChannelNewsEntity(
    val activeType: String = "",
    val cover: String = "",
    val id: String = "",
    val showTimeStr: String = "",
    val source: String = "",
    val title: String = "",
    val type: String = "",
    val videoTime: String = ""
)
