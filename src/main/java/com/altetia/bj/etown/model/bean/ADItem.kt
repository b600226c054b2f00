package com.altetia.bj.etown.model.bean

/**
 * One activity ad inserted into the news list at posList; loginRequired holds "1" when login is needed.
 */
data class ADItem(
    val loginRequired: String = "",
    val url: String? = null,
    val picUrl: String? = null,
    val posList: Int? = null
)
