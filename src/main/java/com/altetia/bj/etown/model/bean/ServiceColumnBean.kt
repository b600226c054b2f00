package com.altetia.bj.etown.model.bean

/**
 * A service column; type "url" opens link, "list" opens the column's item list.
 */
data class ServiceColumnBean(
    val id: String = "",
    val name: String = "",
    val cover: String = "",
    val link: String = "",
    val type: String? = null
)
