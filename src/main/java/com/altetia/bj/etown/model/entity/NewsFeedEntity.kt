package com.altetia.bj.etown.model.entity

/**
 * @Description : 智慧亦城资讯
 */
data class NewsFeedEntity(
    val cover: String = "",
    val id: String = "",
    val title: String = ""
)
