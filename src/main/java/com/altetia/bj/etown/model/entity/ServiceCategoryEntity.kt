package com.altetia.bj.etown.model.entity

import com.altetia.bj.etown.model.bean.ServiceColumnBean

/**
 * @Description : 服务分类; name "top" is the banner row, an empty serviceColumnPos is skipped.
 */
data class ServiceCategoryEntity(
    val id: String = "",
    val name: String = "",
    val nav: String = "",
    val serviceColumnPos: List<ServiceColumnBean> = listOf(),
    val sort: Int = 0
)
