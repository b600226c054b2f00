/*
 * Holds a plate record; all fields have defaults, and opState alone is untyped and nullable.
 */
package com.altetia.bj.etown.model.entity

data class PlateEntity(
    val background: String = "",
    val cover: String = "",
    val createBy: String = "",
    val createDate: String = "",
    val id: String = "",
    val name: String = "",
    val opState: Any? = null,
    val typeId: String = ""
)
