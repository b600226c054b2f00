package com.altetia.bj.etown.model.resp

import com.altetia.bj.etown.model.entity.RelativeNewsEntity

/**
 * @description: 评论列表与相关资讯
 */
data class NewsCommentResp(
    val commentData: CommentData = CommentData(),
    val correlationNewsData: List<RelativeNewsEntity> = listOf()
)
