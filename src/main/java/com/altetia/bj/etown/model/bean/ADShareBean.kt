/*
 * Holds ad share data; shareurl and thumb have no defaults, so every construction must pass them.
 */
package com.altetia.bj.etown.model.bean

data class ADShareBean(
    //分享内容
    var shareTitle: String = "",

    //图片地址
    var imageurl: String = "",

    var description: String = "",
    var shareurl: String,
    var thumb: String
)
