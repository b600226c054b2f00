package com.altetia.bj.etown.model.entity

/**
 * @Description : 服务条目
 */
data class ServiceItemEntity(
    val id: String = "",
    val name: String = ""
)
