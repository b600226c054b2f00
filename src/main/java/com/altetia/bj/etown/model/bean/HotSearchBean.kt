package com.altetia.bj.etown.model.bean

/**
 * @Description : 热搜 (type: hot/new/burst/recommend)
 */
data class HotSearchBean(
    val word: String = "",
    val type: String? = null
)
