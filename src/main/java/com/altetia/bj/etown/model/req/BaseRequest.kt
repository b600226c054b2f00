package com.altetia.bj.etown.model.req

/**
 * Paged list request: pagenum carries the number of rows already loaded (0 for the first page).
 */
data class BaseRequest<T>(
    val condition: T,
    val pagesize: Int,
    val pagenum: Int
)
