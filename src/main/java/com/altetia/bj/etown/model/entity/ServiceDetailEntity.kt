package com.altetia.bj.etown.model.entity

/**
 * @Description : 服务详情
 */
data class ServiceDetailEntity(
    val address: String = "",
    val descContent: String = "",
    val endDateStr: String = "",
    val phone: String = "",
    val startDateStr: String = ""
)
