/*
 * One row of the community list: a type code plus optional payloads for plates, a post title, a
 * post, banner ads and a dataType. Each provider reads only its own payload.
 */
package app.community.provider

import com.altetia.bj.etown.model.entity.BannerAdEntity
import com.altetia.bj.etown.model.entity.PlateEntity
import com.altetia.bj.etown.model.entity.PostEntity

data class CommunityMultipleEntity(
        val type: Int,
        val plateList: List<PlateEntity>? = null,
        val postTitle: String? = null,
        val postContent: PostEntity? = null,
        val bannerUrls: List<BannerAdEntity>? = null,
        val dataType: Int? = null
) {

    companion object {
        const val TYPE_PLATE = 1
        const val TYPE_POST_TITLE = 2
        const val TYPE_POST_CONTENT = 3
        const val TYPE_BANNER = 4
        const val TYPE_LOADING = 5

        /**
         * dataType codes are kept apart from the row type codes above.
         */
        const val DATA_TYPE_FIRST = 1
        const val DATA_TYPE_SECOND = 2
        const val DATA_TYPE_THIRD = 3
    }
}
