/*
 * Wraps one row of the mixed home news list. A type code picks the item provider, and the row
 * holds at most one payload of each kind: news, banner ad or activity. Providers read the payload
 * that matches their type. Nothing here prevents several payloads from being set or the matching
 * one from being null, so each provider null-checks its own.
 */
package app.home.provider

import com.altetia.bj.etown.model.entity.ActiveEntity
import com.altetia.bj.etown.model.entity.BannerAdEntity
import com.altetia.bj.etown.model.entity.ChannelNewsEntity

data class NewsMultipleEntity(
    val type: Int,
    // 新闻数据
    val data: ChannelNewsEntity? = null,
    // banner广告数据
    val banner: BannerAdEntity? = null,
    // 活动数据
    val active: ActiveEntity? = null
) {

    /**
     * These read-only aliases return the constructor values unchanged. Providers use adData and
     * activeData but read news through data directly.
     */
    val newsData: ChannelNewsEntity? get() = data
    val adData: BannerAdEntity? get() = banner
    val activeData: ActiveEntity? get() = active
    val itemType: Int get() = type

    /**
     * A provider's viewType returns one of these codes, and an item reaches that provider only
     * when its type field holds the same code.
     */
    companion object {
        /**
         * 以下都是新闻列表分类的类型
         */
        const val TYPE_NEWS_PLAIN = 1
        const val TYPE_NEWS_SMALL_IMAGE = 2

        const val TYPE_NEWS_DATE = 3
        const val TYPE_NEWS_TITLE = 4
        const val TYPE_7 = 7
        const val TYPE_8 = 8


        /**
         * 广告模版
         */
        const val TYPE_BANNER_SMALL = 9
        const val TYPE_BANNER_LARGE = 10

        /**
         * 活动模版
         */
        const val TYPE_ACTIVE_SIMPLE = 11
        const val TYPE_ACTIVE_SHARE = 12
        const val TYPE_ACTIVE_EPASS = 13
        const val TYPE_14 = 14
        const val TYPE_15 = 15
        const val TYPE_16 = 16
    }
}
