package com.altetia.bj.etown.model.resp

import com.altetia.bj.etown.model.entity.ChannelNewsEntity

/**
 * @description:栏目资讯列表
 */
data class ChannelNewsResp(
    val topNews: List<ChannelNewsEntity>?,
    val newsPoList: List<ChannelNewsEntity>?,
    val stickNews: List<ChannelNewsEntity>?
)
