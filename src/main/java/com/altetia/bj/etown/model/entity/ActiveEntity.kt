/*
 * Describes an activity link with its image, source, login and share flags; title and shareEntity
 * may be null.
 */
package com.altetia.bj.etown.model.entity

data class ActiveEntity(
    var url: String,
    val fromSource: String,
    val needLogin: Boolean,
    var imgUrl: String,
    val title: String? = null,
    val needShare: Boolean,
    val shareEntity: ShareEntity? = null
)
