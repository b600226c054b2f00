package app.community.repo

import app.data.repo.DualSourceRepository
import com.google.gson.Gson
import com.altetia.bj.etown.model.req.BaseRequest
import com.altetia.bj.etown.model.req.CollectInsertReq
import com.altetia.bj.etown.model.req.CommentRequest
import com.altetia.bj.etown.model.req.Condition
import com.altetia.bj.etown.model.req.PlateItemReq
import com.altetia.bj.etown.model.req.PraiseInsertReq
import com.altetia.bj.etown.model.req.ShareInsertReq
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 社区相关数据仓库：拼接请求参数（JSON）后调用远程数据源
 */
class CommunityRepository2(
    remoteDataSource: CommunityRepository,
    localDataSource: LocalDataSource
) : DualSourceRepository<CommunityRepository, LocalDataSource>(remoteDataSource, localDataSource) {

    /**
     * 获取登录状态
     */
    fun login(sessionId: String) =
        remoteDataSource.login(sessionId)

    /**
     * 检测更新
     */
    fun checkUpdate() = remoteDataSource.checkUpdate()

    /**
     * 取消收藏
     */
    fun deleteCollect(contentId: String, sessionId: String) =
        remoteDataSource.cancelCollect(contentId, sessionId)

    /**
     * 按 ids 批量删除评论
     */
    fun deleteComments(sessionId: String, ids: String) =
        remoteDataSource.deleteComments(sessionId, ids)


    /**
     * 社区互动
     */
    fun getNewsInteract(newsId: String, sessionId: String?) =
        remoteDataSource.getNewsInteract(newsId, sessionId)

    /**
     * 判断国际化开关
     */
    fun fetchCoupleSwitchConfig() = remoteDataSource.fetchCoupleSwitchConfig()

    /**
     * 添加收藏
     */
    fun addCollect(sessionId: String, collectionTitle: String, contentId: String, module: String) =
        remoteDataSource.addCollect(
            Gson().toJson(CollectInsertReq(collectionTitle, contentId, module, sessionId))
                .toRequestBody("application/json;charset=utf-8".toMediaType())
        )

    /**
     * 发表评论
     */
    fun addComment(sessionId: String, deviceType: String, content: String, contentId: String, module: String) =
        remoteDataSource.addComment(
            Gson().toJson(CommentRequest(sessionId, deviceType, content, contentId, module))
                .toRequestBody("application/json;charset=utf-8".toMediaType())
        )


    /**
     * 添加点赞
     */
    fun addPraise(sessionId: String, contentTitle: String, contentId: String, module: String, contentUser: String) =
        remoteDataSource.addPraise(
            Gson().toJson(PraiseInsertReq(sessionId, contentTitle, contentId, module, contentUser))
                .toRequestBody("application/json;charset=utf-8".toMediaType())
        )


    /**
     * 添加分享
     */
    fun addShare(sessionId: String, shareTitle: String, contentId: String, module: String) =
        remoteDataSource.addShare(
            Gson().toJson(ShareInsertReq(shareTitle, contentId, module, sessionId))
                .toRequestBody("application/json;charset=utf-8".toMediaType())
        )


    /**
     * 查询动态评论
     */
    fun getNewsComments(contentId: String, plateType: String?, type: String?, page: Int) =
        remoteDataSource.getNewsComments(
            Gson().toJson(BaseRequest(Condition(type = type, contentId = contentId, sessionId = plateType), 8, page))
                .toRequestBody("application/json;charset=utf-8".toMediaType())
        )

    /**
     * 获取社区列表
     */
    fun getCommunities() = remoteDataSource.getCommunities()

    /**
     * 获取横幅广告
     */
    fun getBannerAds(category: Int) = remoteDataSource.getBannerAds(category)

    /**
     * 根据用户ID获取用户信息
     */
    fun getUserSummary(userId: String) = remoteDataSource.getUserSummary(userId)

    /**
     * 热门搜索
     */
    fun getHotSearches(size: Int? = null) = remoteDataSource.getHotSearches(size)

    /**
     * 获取社区版块
     */
    fun getCommunityPlates(typeId: String) =
        remoteDataSource.getCommunityPlates(
            Gson().toJson(PlateItemReq(typeId = typeId))
                .toRequestBody("application/json;charset=utf-8".toMediaType())
        )

    /**
     * 版块帖子列表
     */
    fun getPlatePosts(plateId: String, plateType: String?, category: String? = null, searchValue: String? = null, pageSize: Int, page: Int) =
        remoteDataSource.getPlatePosts(
            Gson().toJson(
                BaseRequest(
                    Condition(sessionId = plateType, plateId = plateId, searchName = searchValue, category = category),
                    pageSize,
                    page
                )
            ).toRequestBody("application/json;charset=utf-8".toMediaType())
        )

    /**
     * 社区帖子列表
     */
    fun getCommunityPosts(typeId: String, sessionId: String, page: Int) =
        remoteDataSource.getCommunityPosts(
            Gson().toJson(BaseRequest(Condition(typeId = typeId, sessionId = sessionId), 5, page))
                .toRequestBody("application/json;charset=utf-8".toMediaType())
        )

    /**
     * 帖子详情
     */
    fun getPostDetail(id: String) = remoteDataSource.getPostDetail(id)

    /**
     * 帖子搜索
     */
    fun searchPosts(searchText: String, pageSize: Int, page: Int) =
        remoteDataSource.getPlatePosts(
            Gson().toJson(BaseRequest(Condition(searchText = searchText), pageSize, page))
                .toRequestBody("application/json;charset=utf-8".toMediaType())
        )

    /**
     * 个人主页comment
     */
    fun getUserComments(sessionId: String, page: Int) =
        remoteDataSource.getUserComments(
            Gson().toJson(BaseRequest(Condition(sessionId = sessionId), 8, page))
                .toRequestBody("application/json;charset=utf-8".toMediaType())
        )

    /**
     * 个人主页post
     */
    fun getUserPosts(type: String? = null, searchName: String?, page: Int) =
        remoteDataSource.getUserPosts(
            Gson().toJson(BaseRequest(Condition(searchName = searchName), 8, page))
                .toRequestBody("application/json;charset=utf-8".toMediaType())
        )
}
