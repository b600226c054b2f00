package com.altetia.bj.etown.model.resp

/**
 * @description: 新版本 (version "x.y.z")
 */
data class CheckUpdateResp(
    val content: String = "",
    val downloadLink: String = "",
    val version: String = ""
)
