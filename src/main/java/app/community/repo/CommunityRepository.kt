package app.community.repo

import app.api.ServiceManager
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.bean.CoupleSwitchConfig
import com.altetia.bj.etown.model.bean.HotSearchBean
import com.altetia.bj.etown.model.entity.CommunityEntity
import com.altetia.bj.etown.model.entity.PostEntity
import com.altetia.bj.etown.model.entity.UserCommentEntity
import com.altetia.bj.etown.model.resp.BannerAdResp
import com.altetia.bj.etown.model.resp.CheckUpdateResp
import com.altetia.bj.etown.model.resp.CommunityPlateResp
import com.altetia.bj.etown.model.resp.CommunityPostResp
import com.altetia.bj.etown.model.resp.LoginStateResp
import com.altetia.bj.etown.model.resp.NewsCommentResp
import com.altetia.bj.etown.model.resp.NewsInteractResp
import g.d.b
import app.data.repo.f_2
import k.b.b0
import k.b.l_2
import k.b.x0.o_2
import o.g0
import o.i0
import org.json.JSONObject

/**
 * Community 模块统一数据仓库
 */
class CommunityRepository(
    private val serviceManager: ServiceManager,
    private val schedulers: SchedulerProvider
) : f_2 {

    /**
     * Emits LoginStateMapper's result. By the time subscribers see a successful result, it has
     * already been stored in SessionManager.
     */
    fun checkLoginState(sessionId: String): l_2<b<Errors, LoginStateResp>> {
        return serviceManager.userServiceRef.f(sessionId).r6(schedulers.io())
            .w4(schedulers.ui())
            .V3(LoginStateMapper)
    }

    /**
     * 检查版本更新
     */
    fun checkUpdate(): b0<b<Errors, CheckUpdateResp>> {
        return serviceManager.contentService.v().M5(schedulers.io())
            .j4(schedulers.ui())
            .I3(CheckUpdateMapper)
    }

    /**
     * 取消收藏
     */
    fun cancelFavorite(contentId: String, sessionId: String): l_2<b<Errors, String>> {
        return serviceManager.commentService.c(contentId, sessionId).r6(schedulers.io())
            .w4(schedulers.ui())
            .V3(CancelFavoriteMapper)
    }

    /**
     * ids is passed as a single string, without being split.
     */
    fun queryUsers(sessionId: String, ids: String): l_2<b<Errors, String>> {
        return serviceManager.userServiceRef.b(sessionId, ids).r6(schedulers.io())
            .w4(schedulers.ui())
            .V3(UserQueryMapper)
    }

    /**
     *获取新闻资讯评论列表
     */
    fun fetchNewsComments(request: g0): l_2<b<Errors, NewsCommentResp>> {
        return serviceManager.contentService.a(request)
            .r6(schedulers.io())
            .w4(schedulers.ui())
            .V3(NewsCommentMapper)
    }

    fun fetchCommunityList(): l_2<b<Errors, List<CommunityEntity>>> {
        return serviceManager.contentService.n()
            .r6(schedulers.io())
            .w4(schedulers.ui())
            .V3(CommunityListMapper)
    }

    /**
     * 请求广告Banner数据
     */
    fun fetchBanners(position: Int): b0<BannerAdResp> {
        // No mapper is attached here, so the response is passed on as received and any status
        // check is left to the caller. fetchCommunityPlates and fetchCommunityPosts work the same
        // way.
        return serviceManager.contentService.h(position)
            .M5(schedulers.io())
            .j4(schedulers.ui())
    }

    /**
     * On code 200 the mapper also stores the returned string through
     * SessionManager.setEncryptedUserId, so subscribing here changes the session as well as
     * emitting a value.
     */
    fun fetchUserNickname(userId: String): l_2<b<Errors, String>> {
        return serviceManager.userServiceRef.l(userId)
            .r6(schedulers.io())
            .w4(schedulers.ui())
            .V3(UserNicknameMapper)
    }

    /**
     * A null limit is forwarded to m unchanged. The default lets callers leave the argument out.
     */
    fun fetchHotSearches(
        limit: Int? = null
    ): l_2<b<Errors, List<HotSearchBean>>> {
        return serviceManager.contentService.m(limit)
            .r6(schedulers.io())
            .w4(schedulers.ui())
            .V3(HotSearchMapper)
    }

    /**
     * interactionType may be null and is forwarded as is.
     */
    fun fetchNewsInteraction(newsId: String, interactionType: String?): l_2<b<Errors, NewsInteractResp>> {
        return serviceManager.commentService.d(newsId, interactionType)
            .r6(schedulers.io())
            .w4(schedulers.ui())
            .V3(NewsInteractMapper)
    }

    fun fetchCommunityPlates(body: g0): b0<CommunityPlateResp> {
        return serviceManager.contentService.g(body)
            .M5(schedulers.io())
            .j4(schedulers.ui())
    }

    fun fetchPosts(body: g0): l_2<b<Errors, List<PostEntity>>> {
        return serviceManager.contentService.s(body)
            .r6(schedulers.io())
            .w4(schedulers.ui())
            .V3(PostListMapper)
    }

    fun fetchPost(id: String): l_2<b<Errors, PostEntity>> {
        return serviceManager.contentService.d(id)
            .r6(schedulers.io())
            .w4(schedulers.ui())
            .V3(PostMapper)
    }

    fun fetchCommunityPosts(body: g0): b0<CommunityPostResp> {
        return serviceManager.contentService.k(body)
            .M5(schedulers.io())
            .j4(schedulers.ui())
    }

    fun fetchUserComments(body: g0): l_2<b<Errors, List<UserCommentEntity>>> {
        return serviceManager.userServiceRef.a(body)
            .r6(schedulers.io())
            .w4(schedulers.ui())
            .V3(UserCommentMapper)
    }

    fun fetchUserPosts(requestBody: g0): l_2<b<Errors, List<PostEntity>>> {
        return serviceManager.userServiceRef.v(requestBody)
            .r6(schedulers.io())
            .w4(schedulers.ui())
            .V3(UserPostMapper)
    }

    fun fetchCoupleSwitch(): l_2<b<Errors, CoupleSwitchConfig>> {
        return serviceManager.userServiceRef.t()
            .r6(schedulers.io())
            .w4(schedulers.ui())
            .V3(CoupleSwitchMapper)
    }

    /**
     * 收藏
     */
    fun favoritePost(request: g0): l_2<b<Errors, String>> {
        return serviceManager.commentService.a(request)
            .r6(schedulers.io())
            .w4(schedulers.ui())
            .V3(FavoriteMapper)
    }

    /**
     * 评论帖子接口
     */
    fun commentOnPost(request: g0): l_2<b<Errors, String>> {
        return serviceManager.commentService.b(request)
            .r6(schedulers.io())
            .w4(schedulers.ui())
            .V3(CommentMapper)
    }

    /**
     * 点赞
     */
    fun likePost(request: g0): l_2<b<Errors, String>> {
        return serviceManager.commentService.f(request)
            .r6(schedulers.io())
            .w4(schedulers.ui())
            .V3(LikeMapper)
    }

    fun followUser(request: g0): l_2<b<Errors, String>> {
        return serviceManager.commentService.e(request)
            .r6(schedulers.io())
            .w4(schedulers.ui())
            .V3(FollowMapper)
    }

    /**
     * Only code 200 counts as success. Any other code, including other 2xx values, becomes a
     * SimpleMessageError.
     */
    object CheckUpdateMapper : o_2<BaseResp<CheckUpdateResp>, b<Errors.SimpleMessageError, CheckUpdateResp>> {
        override fun apply(it: BaseResp<CheckUpdateResp>): b<Errors.SimpleMessageError, CheckUpdateResp> {
            return if (it.code == 200) {
                b.c(it.data)
            } else {
                // For code 404 and msg "not found", the text is "[code=404, msg=not found]".
                b.b(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    /**
     * 解析原始响应, 成功时保存登录状态
     */
    object LoginStateMapper : o_2<i0, b<Errors, LoginStateResp>> {
        /**
         * Unlike the other mappers, this one reads the raw body and parses the JSON itself instead
         * of receiving a BaseResp. Every code other than 200 becomes LoginInvalidError, whatever
         * the reason.
         */
        override fun apply(it: i0): b<Errors, LoginStateResp> {
            val bytes = it.H()
            val responseStr = String(bytes)
            w.a.b.b("fetchChannelCategory() -> checkLoginState responseStr = [" + responseStr + "]")
            // Only the parse of "data" sits inside the try. A body that is not JSON, or that has
            // no integer "code", throws JSONException out of apply instead of returning an Errors
            // value.
            val jsonObject = JSONObject(responseStr)
            if (jsonObject.getInt("code") != 200) {
                return b.b(Errors.LoginInvalidError)
            }
            // "data" is read as a string and then parsed a second time as LoginStateResp.
            // getString throws if the key is missing, and this call is also outside the try.
            val jsonStr = jsonObject.getString("data")
            try {
                val data = i.j.b.f_2().n(jsonStr, LoginStateResp::class.java)
                // The session is updated before the value is returned, and only when parsing
                // succeeded. A JsonParseError leaves the stored user info unchanged.
                SessionManager.getInstance().setUserInfo(data)
                return b.c(data)
            } catch (e: Exception) {
                return b.b(Errors.JsonParseError)
            }
        }
    }

    /**
     * The failure text is built from data, not msg, and code is not included. FavoriteMapper,
     * CommentMapper and LikeMapper build their failure text the same way.
     */
    object CancelFavoriteMapper : o_2<BaseResp<String>, b<Errors.SimpleMessageError, String>> {
        override fun apply(it: BaseResp<String>): b<Errors.SimpleMessageError, String> {
            return if (it.code == 200) {
                b.c(it.data)
            } else {
                b.b(Errors.SimpleMessageError("取消收藏失败，${it.data}]"))
            }
        }
    }

    object UserQueryMapper : o_2<BaseResp<String>, b<Errors.SimpleMessageError, String>> {
        override fun apply(it: BaseResp<String>): b<Errors.SimpleMessageError, String> {
            return if (it.code == 200) {
                b.c(it.data)
            } else {
                b.b(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object UserNicknameMapper : o_2<BaseResp<String>, b<Errors.SimpleMessageError, String>> {
        override fun apply(it: BaseResp<String>): b<Errors.SimpleMessageError, String> {
            return if (it.code == 200) {
                // The value is stored before it is emitted. Non-200 responses leave the session as
                // it was.
                SessionManager.getInstance().setEncryptedUserId(it.data)
                b.c(it.data)
            } else {
                b.b(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object HotSearchMapper : o_2<BaseResp<List<HotSearchBean>>, b<Errors.SimpleMessageError, List<HotSearchBean>>> {
        override fun apply(it: BaseResp<List<HotSearchBean>>): b<Errors.SimpleMessageError, List<HotSearchBean>> {
            return if (it.code == 200) {
                b.c(it.data)
            } else {
                b.b(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object CommunityListMapper : o_2<BaseResp<List<CommunityEntity>>, b<Errors.SimpleMessageError, List<CommunityEntity>>> {
        override fun apply(it: BaseResp<List<CommunityEntity>>): b<Errors.SimpleMessageError, List<CommunityEntity>> {
            return if (it.code == 200) {
                b.c(it.data)
            } else {
                b.b(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object NewsCommentMapper : o_2<BaseResp<NewsCommentResp>, b<Errors.SimpleMessageError, NewsCommentResp>> {
        override fun apply(it: BaseResp<NewsCommentResp>): b<Errors.SimpleMessageError, NewsCommentResp> {
            return if (it.code == 200) {
                b.c(it.data)
            } else {
                b.b(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object NewsInteractMapper : o_2<BaseResp<NewsInteractResp>, b<Errors.SimpleMessageError, NewsInteractResp>> {
        override fun apply(it: BaseResp<NewsInteractResp>): b<Errors.SimpleMessageError, NewsInteractResp> {
            return if (it.code == 200) {
                b.c(it.data)
            } else {
                b.b(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object PostMapper : o_2<BaseResp<PostEntity>, b<Errors.SimpleMessageError, PostEntity>> {
        override fun apply(it: BaseResp<PostEntity>): b<Errors.SimpleMessageError, PostEntity> {
            return if (it.code == 200) {
                b.c(it.data)
            } else {
                b.b(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object PostListMapper : o_2<BaseResp<List<PostEntity>>, b<Errors.SimpleMessageError, List<PostEntity>>> {
        override fun apply(it: BaseResp<List<PostEntity>>): b<Errors.SimpleMessageError, List<PostEntity>> {
            return if (it.code == 200) {
                b.c(it.data)
            } else {
                b.b(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object UserCommentMapper : o_2<BaseResp<List<UserCommentEntity>>, b<Errors.SimpleMessageError, List<UserCommentEntity>>> {
        override fun apply(it: BaseResp<List<UserCommentEntity>>): b<Errors.SimpleMessageError, List<UserCommentEntity>> {
            return if (it.code == 200) {
                b.c(it.data)
            } else {
                b.b(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object UserPostMapper : o_2<BaseResp<List<PostEntity>>, b<Errors.SimpleMessageError, List<PostEntity>>> {
        override fun apply(it: BaseResp<List<PostEntity>>): b<Errors.SimpleMessageError, List<PostEntity>> {
            return if (it.code == 200) {
                b.c(it.data)
            } else {
                b.b(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object CoupleSwitchMapper : o_2<BaseResp<CoupleSwitchConfig>, b<Errors.SimpleMessageError, CoupleSwitchConfig>> {
        override fun apply(it: BaseResp<CoupleSwitchConfig>): b<Errors.SimpleMessageError, CoupleSwitchConfig> {
            return if (it.code == 200) {
                b.c(it.data)
            } else {
                b.b(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object FavoriteMapper : o_2<BaseResp<String>, b<Errors.SimpleMessageError, String>> {
        override fun apply(it: BaseResp<String>): b<Errors.SimpleMessageError, String> {
            return if (it.code == 200) {
                b.c(it.data)
            } else {
                b.b(Errors.SimpleMessageError("收藏失败，${it.data}]"))
            }
        }
    }

    object CommentMapper : o_2<BaseResp<String>, b<Errors.SimpleMessageError, String>> {
        override fun apply(it: BaseResp<String>): b<Errors.SimpleMessageError, String> {
            return if (it.code == 200) {
                b.c(it.data)
            } else {
                b.b(Errors.SimpleMessageError("评论失败，${it.data}]"))
            }
        }
    }

    object LikeMapper : o_2<BaseResp<String>, b<Errors.SimpleMessageError, String>> {
        override fun apply(it: BaseResp<String>): b<Errors.SimpleMessageError, String> {
            return if (it.code == 200) {
                b.c(it.data)
            } else {
                b.b(Errors.SimpleMessageError("点赞失败，${it.data}]"))
            }
        }
    }

    /**
     * On failure both code and msg are dropped and only NoCareError comes back, so callers cannot
     * tell one failed follow from another.
     */
    object FollowMapper : o_2<BaseResp<String>, b<Errors.NoCareError, String>> {
        override fun apply(it: BaseResp<String>): b<Errors.NoCareError, String> {
            return if (it.code == 200) {
                b.c(it.data)
            } else {
                b.b(Errors.NoCareError)
            }
        }
    }
}
