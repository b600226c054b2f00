package com.altetia.bj.etown.model.entity

import java.io.Serializable

/**
 * What a web page shares: imgUrl is the shared page's address, resId a local icon (0 for none),
 * thumbUrl a remote thumbnail (may be empty).
 */
data class ShareEntity(
    val title: String,
    val imgUrl: String,
    val desc: String,
    val resId: Int,
    val thumbUrl: String
) : Serializable
