package com.altetia.bj.etown.model.resp

/**
 * The signed-in user; name, photo and remarks are updated locally after a profile edit.
 * isEpass is "1" once the E-pass is activated.
 */
data class LoginStateResp(
    val id: String = "",
    var name: String? = null,
    var photo: String? = null,
    var remarks: String? = null,
    val loginName: String = "",
    val isEpass: String = "0",
    val epassNo: String? = null
)
