package com.altetia.bj.etown.model.resp

/**
 * @description: 全景亦城
 */
data class FullViewETownResp(
    val cover: String = "",
    val link: String = "",
    val name: String = ""
)
