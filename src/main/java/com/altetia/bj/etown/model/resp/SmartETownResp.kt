package com.altetia.bj.etown.model.resp

import com.altetia.bj.etown.model.entity.NewsFeedEntity

/**
 * @description: 智慧亦城 (a greeting and one page of news)
 */
data class SmartETownResp(
    val greetings: String = "",
    val news: List<NewsFeedEntity> = listOf()
)
