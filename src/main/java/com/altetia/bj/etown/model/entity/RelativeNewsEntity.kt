package com.altetia.bj.etown.model.entity

/**
 * @Description : 相关资讯 (type "live" opens as live)
 */
data class RelativeNewsEntity(
    val cover: String = "",
    val createDate: String = "",
    val id: String = "",
    val title: String = "",
    val type: String = ""
)
