package app.home.feed

import com.altetia.bj.etown.model.entity.NewsFeedEntity
import com.altetia.bj.etown.model.resp.FullViewETownResp

/**
 * One feed row; type says which payload is set, and the other payloads stay null.
 */
data class FeedMultipleEntity(
    val type: Int,

    /**
     *  数据Banner
     */
    val bannerData: FullViewETownResp? = null,

    /**
     *  时间
     */
    val time: String? = null,

    /**
     *  数据会话
     */
    val conversation: String? = null,

    /**
     *  新闻数据
     */
    val news: NewsFeedEntity? = null
) {

    companion object {
        const val TYPE_BANNER = 1

        const val TYPE_TIME = 2

        const val TYPE_CONVERSATION = 3

        const val TYPE_NEWS = 4
    }
}
