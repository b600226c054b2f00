package com.altetia.bj.etown.model.entity

/**
 * @description: 收藏的对象的实体
 */
data class RecordCollectEntity(
    val collectionTitle: String = "",
    val collectionUser: String = "",
    val contentId: String = "",
    val createDate: String = "",
    val extis: Boolean = false,
    val id: String = "",
    val module: String = "",
    val sessionId: Any? = null
)
