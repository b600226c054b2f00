package com.altetia.bj.etown.model.entity

/**
 * @Description : 上传后的图片地址
 */
data class ImageUploadEntity(
    val imgSrc: String = ""
)
