/*
 * Wraps the remote calls of the community, news and user screens in RxJava streams for the UI
 * layer. Each public method takes a stream from serviceManager, subscribes to it on the io
 * scheduler and switches delivery to the ui scheduler. Most methods then map the reply through one
 * of the nested mapper objects into an Either, with the payload as Right and an Errors value as
 * Left. The banner ad, community plate and community post calls skip mapping and pass the raw
 * response on. Two mappers also write into the shared SessionManager singleton on success, so
 * login and the user summary call change session state as a side effect.
 */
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
import arrow.core.Either
import app.data.repo.RemoteDataSource
import io.reactivex.Observable
import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * Community 模块统一数据仓库
 */
class CommunityRepository(
    private val serviceManager: ServiceManager,
    private val schedulers: SchedulerProvider
) : RemoteDataSource {

    /**
     * The login-state reply arrives as a raw ResponseBody rather than a typed BaseResp, so
     * LoginStateMapper parses it by hand and stores the user in SessionManager before the
     * subscriber sees the value.
     */
    fun login(sessionId: String): Flowable<Either<Errors, LoginStateResp>> {
        // Because map comes after observeOn, every mapper in this class runs on the ui scheduler,
        // not io. Here that includes reading the response bytes and both JSON parses.
        return serviceManager.userService.getLoginAccount(sessionId).subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(LoginStateMapper)
    }

    /**
     * 检查版本更新
     */
    fun checkUpdate(): Observable<Either<Errors, CheckUpdateResp>> {
        // Unlike most methods this returns an Observable, matching the content service's type.
        // Code 200 yields Right(data), and any other code yields a SimpleMessageError carrying the
        // code and msg.
        return serviceManager.contentService.getEditionUpdate().subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(CheckUpdateMapper)
    }

    /**
     * 取消收藏
     */
    fun cancelCollect(contentId: String, sessionId: String): Flowable<Either<Errors, String>> {
        // On failure the Left message is a fixed prefix followed by the reply's data field rather
        // than its msg field.
        return serviceManager.commentService.deleteCollectionById(contentId, sessionId).subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(CancelFavoriteMapper)
    }

    fun deleteComments(sessionId: String, ids: String): Flowable<Either<Errors, String>> {
        // The service receives ids first and sessionId second, the reverse of this method's
        // parameter order. The reply goes through UserQueryMapper, the plain code-200 check.
        return serviceManager.userService.delComments(ids, sessionId).subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(UserQueryMapper)
    }

    /**
     *获取新闻资讯评论列表
     */
    fun getNewsComments(request: RequestBody): Flowable<Either<Errors, NewsCommentResp>> {
        // The caller builds the whole request body. This method only schedules the call and maps
        // the result.
        return serviceManager.contentService.getAllCommentById(request)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(NewsCommentMapper)
    }

    fun getCommunities(): Flowable<Either<Errors, List<CommunityEntity>>> {
        return serviceManager.contentService.getAllCommunityType()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(CommunityListMapper)
    }

    /**
     * 请求广告Banner数据
     */
    fun getBannerAds(position: Int): Observable<BannerAdResp> {
        // No mapper is applied, so the raw BannerAdResp reaches the subscriber. The caller must
        // inspect any status field itself, and transport failures arrive through onError.
        return serviceManager.contentService.getAdvertList(position)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
    }

    fun getUserSummary(userId: String): Flowable<Either<Errors, String>> {
        // On code 200, UserNicknameMapper saves the returned string as the encrypted user id in
        // SessionManager. Subscribing therefore updates session state even if the value itself is
        // ignored.
        return serviceManager.userService.encrypUserInfo(userId)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(UserNicknameMapper)
    }

    fun getHotSearches(
        limit: Int? = null
    ): Flowable<Either<Errors, List<HotSearchBean>>> {
        // limit defaults to null and is forwarded as-is, so leaving it out sends a null limit to
        // the service.
        return serviceManager.contentService.getHomeHotSearch(limit)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(HotSearchMapper)
    }

    fun getNewsInteract(newsId: String, interactionType: String?): Flowable<Either<Errors, NewsInteractResp>> {
        // interactionType may be null and is forwarded unchanged.
        return serviceManager.commentService.getNewsInteractState(newsId, interactionType)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(NewsInteractMapper)
    }

    fun getCommunityPlates(body: RequestBody): Observable<CommunityPlateResp> {
        // Like getBannerAds, this has no mapper, so the caller sees the raw CommunityPlateResp and
        // must judge success itself.
        return serviceManager.contentService.getPlateByRows(body)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
    }

    fun getPlatePosts(body: RequestBody): Flowable<Either<Errors, List<PostEntity>>> {
        // This and getUserPosts both yield List<PostEntity> through different services and
        // mappers, but the two mappers apply the same code-200 rule.
        return serviceManager.contentService.getPostListAll(body)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(PostListMapper)
    }

    fun getPostDetail(id: String): Flowable<Either<Errors, PostEntity>> {
        return serviceManager.contentService.getPostById(id)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(PostMapper)
    }

    fun getCommunityPosts(body: RequestBody): Observable<CommunityPostResp> {
        // The raw CommunityPostResp is returned unmapped, unlike getPlatePosts, which maps its
        // list into an Either.
        return serviceManager.contentService.getPostList(body)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
    }

    fun getUserComments(body: RequestBody): Flowable<Either<Errors, List<UserCommentEntity>>> {
        // The request body carries whatever user filter the service needs. The list comes back as
        // Right only when the code is 200.
        return serviceManager.userService.getCommentListByUserId(body)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(UserCommentMapper)
    }

    fun getUserPosts(requestBody: RequestBody): Flowable<Either<Errors, List<PostEntity>>> {
        return serviceManager.userService.getPostList(requestBody)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(UserPostMapper)
    }

    fun fetchCoupleSwitchConfig(): Flowable<Either<Errors, CoupleSwitchConfig>> {
        // Takes no arguments, so the same config is requested on each subscription and none of it
        // is cached here.
        return serviceManager.userService.getConfig()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(CoupleSwitchMapper)
    }

    /**
     * 收藏
     */
    fun addCollect(request: RequestBody): Flowable<Either<Errors, String>> {
        // The failure message puts the reply's data field after a fixed prefix, the same pattern
        // as cancelCollect, CommentMapper and LikeMapper.
        return serviceManager.commentService.insertCollection(request)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(FavoriteMapper)
    }

    /**
     * 评论帖子接口
     */
    fun addComment(request: RequestBody): Flowable<Either<Errors, String>> {
        return serviceManager.commentService.insertComment(request)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(CommentMapper)
    }

    /**
     * 点赞
     */
    fun addPraise(request: RequestBody): Flowable<Either<Errors, String>> {
        return serviceManager.commentService.insertPraise(request)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(LikeMapper)
    }

    fun addShare(request: RequestBody): Flowable<Either<Errors, String>> {
        // Share replies are mapped by FollowMapper, whose Left is the payload-free NoCareError. A
        // failed share therefore gives the caller no code or message.
        return serviceManager.commentService.insertShare(request)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(FollowMapper)
    }

    /**
     * Each mapper is a stateless singleton object, so one instance serves every stream. Its Left
     * type is a subtype of Errors, which lets map widen the result to the Either<Errors, T> that
     * the public methods declare.
     */
    object CheckUpdateMapper : Function<BaseResp<CheckUpdateResp>, Either<Errors.SimpleMessageError, CheckUpdateResp>> {
        override fun apply(it: BaseResp<CheckUpdateResp>): Either<Errors.SimpleMessageError, CheckUpdateResp> {
            // Only code 200 counts as success. For example, code 500 with msg "x" gives
            // Left(SimpleMessageError("[code=500, msg=x]")).
            return if (it.code == 200) {
                Either.Right(it.data)
            } else {
                Either.Left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    /**
     * 解析原始响应, 成功时保存登录状态
     */
    object LoginStateMapper : Function<ResponseBody, Either<Errors, LoginStateResp>> {
        override fun apply(it: ResponseBody): Either<Errors, LoginStateResp> {
            // bytes() reads and consumes the whole body, so the raw text is taken once and reused
            // below.
            val bytes = it.bytes()
            val responseStr = String(bytes)
            timber.log.Timber.d("fetchChannelCategory() -> checkLoginState responseStr = [" + responseStr + "]")
            // JSONObject throws if the text is not a JSON object, and getInt throws if code is
            // missing. Neither is caught, so such a reply ends the stream through onError rather
            // than as a Left.
            val jsonObject = JSONObject(responseStr)
            // Any code other than 200 becomes LoginInvalidError, dropping the server's message.
            if (jsonObject.getInt("code") != 200) {
                return Either.Left(Errors.LoginInvalidError)
            }
            // data is read back as a string and then parsed again by Gson into LoginStateResp. A
            // missing data field throws here, outside the try.
            val jsonStr = jsonObject.getString("data")
            // Inside the try, a Gson parse failure and an exception from setUserInfo both become
            // JsonParseError.
            try {
                val data = com.google.gson.Gson().fromJson(jsonStr, LoginStateResp::class.java)
                // The user info is stored before Right is returned, so the session is already
                // updated when the subscriber sees success.
                SessionManager.getInstance().setUserInfo(data)
                return Either.Right(data)
            } catch (e: Exception) {
                return Either.Left(Errors.JsonParseError)
            }
        }
    }

    object CancelFavoriteMapper : Function<BaseResp<String>, Either<Errors.SimpleMessageError, String>> {
        override fun apply(it: BaseResp<String>): Either<Errors.SimpleMessageError, String> {
            // A non-200 reply builds its message from data, so the server's failure text is
            // expected in data rather than in msg.
            return if (it.code == 200) {
                Either.Right(it.data)
            } else {
                Either.Left(Errors.SimpleMessageError("取消收藏失败，${it.data}]"))
            }
        }
    }

    object UserQueryMapper : Function<BaseResp<String>, Either<Errors.SimpleMessageError, String>> {
        override fun apply(it: BaseResp<String>): Either<Errors.SimpleMessageError, String> {
            // Used by deleteComments; it gives Right(data) on code 200 and otherwise a message
            // with code and msg.
            return if (it.code == 200) {
                Either.Right(it.data)
            } else {
                Either.Left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object UserNicknameMapper : Function<BaseResp<String>, Either<Errors.SimpleMessageError, String>> {
        override fun apply(it: BaseResp<String>): Either<Errors.SimpleMessageError, String> {
            return if (it.code == 200) {
                // The encrypted id is saved only on code 200; a failure leaves any earlier stored
                // value untouched.
                SessionManager.getInstance().setEncryptedUserId(it.data)
                Either.Right(it.data)
            } else {
                Either.Left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object HotSearchMapper : Function<BaseResp<List<HotSearchBean>>, Either<Errors.SimpleMessageError, List<HotSearchBean>>> {
        override fun apply(it: BaseResp<List<HotSearchBean>>): Either<Errors.SimpleMessageError, List<HotSearchBean>> {
            // The hot search list is returned exactly as the server sent it, with no trimming to
            // the requested limit.
            return if (it.code == 200) {
                Either.Right(it.data)
            } else {
                Either.Left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object CommunityListMapper : Function<BaseResp<List<CommunityEntity>>, Either<Errors.SimpleMessageError, List<CommunityEntity>>> {
        override fun apply(it: BaseResp<List<CommunityEntity>>): Either<Errors.SimpleMessageError, List<CommunityEntity>> {
            // Applies the same rule to the list of community types.
            return if (it.code == 200) {
                Either.Right(it.data)
            } else {
                Either.Left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object NewsCommentMapper : Function<BaseResp<NewsCommentResp>, Either<Errors.SimpleMessageError, NewsCommentResp>> {
        override fun apply(it: BaseResp<NewsCommentResp>): Either<Errors.SimpleMessageError, NewsCommentResp> {
            // Applies the same rule to the whole comment response object, not just a list.
            return if (it.code == 200) {
                Either.Right(it.data)
            } else {
                Either.Left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object NewsInteractMapper : Function<BaseResp<NewsInteractResp>, Either<Errors.SimpleMessageError, NewsInteractResp>> {
        override fun apply(it: BaseResp<NewsInteractResp>): Either<Errors.SimpleMessageError, NewsInteractResp> {
            // Applies the same rule to the interaction-state response object.
            return if (it.code == 200) {
                Either.Right(it.data)
            } else {
                Either.Left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object PostMapper : Function<BaseResp<PostEntity>, Either<Errors.SimpleMessageError, PostEntity>> {
        override fun apply(it: BaseResp<PostEntity>): Either<Errors.SimpleMessageError, PostEntity> {
            // Applies the same rule to a single post.
            return if (it.code == 200) {
                Either.Right(it.data)
            } else {
                Either.Left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object PostListMapper : Function<BaseResp<List<PostEntity>>, Either<Errors.SimpleMessageError, List<PostEntity>>> {
        override fun apply(it: BaseResp<List<PostEntity>>): Either<Errors.SimpleMessageError, List<PostEntity>> {
            // Applies the same rule to a plate's post list.
            return if (it.code == 200) {
                Either.Right(it.data)
            } else {
                Either.Left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object UserCommentMapper : Function<BaseResp<List<UserCommentEntity>>, Either<Errors.SimpleMessageError, List<UserCommentEntity>>> {
        override fun apply(it: BaseResp<List<UserCommentEntity>>): Either<Errors.SimpleMessageError, List<UserCommentEntity>> {
            // Applies the same rule to a user's comment list.
            return if (it.code == 200) {
                Either.Right(it.data)
            } else {
                Either.Left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object UserPostMapper : Function<BaseResp<List<PostEntity>>, Either<Errors.SimpleMessageError, List<PostEntity>>> {
        override fun apply(it: BaseResp<List<PostEntity>>): Either<Errors.SimpleMessageError, List<PostEntity>> {
            // Kept separate from PostListMapper although the logic is identical, so the two post
            // endpoints can diverge later without affecting each other.
            return if (it.code == 200) {
                Either.Right(it.data)
            } else {
                Either.Left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object CoupleSwitchMapper : Function<BaseResp<CoupleSwitchConfig>, Either<Errors.SimpleMessageError, CoupleSwitchConfig>> {
        override fun apply(it: BaseResp<CoupleSwitchConfig>): Either<Errors.SimpleMessageError, CoupleSwitchConfig> {
            // Applies the same rule to the config object.
            return if (it.code == 200) {
                Either.Right(it.data)
            } else {
                Either.Left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object FavoriteMapper : Function<BaseResp<String>, Either<Errors.SimpleMessageError, String>> {
        override fun apply(it: BaseResp<String>): Either<Errors.SimpleMessageError, String> {
            // For example, code 400 with data "busy" yields a Left whose message is the fixed
            // prefix followed by "busy".
            return if (it.code == 200) {
                Either.Right(it.data)
            } else {
                Either.Left(Errors.SimpleMessageError("收藏失败，${it.data}]"))
            }
        }
    }

    object CommentMapper : Function<BaseResp<String>, Either<Errors.SimpleMessageError, String>> {
        override fun apply(it: BaseResp<String>): Either<Errors.SimpleMessageError, String> {
            // Builds its failure message from data, like FavoriteMapper.
            return if (it.code == 200) {
                Either.Right(it.data)
            } else {
                Either.Left(Errors.SimpleMessageError("评论失败，${it.data}]"))
            }
        }
    }

    object LikeMapper : Function<BaseResp<String>, Either<Errors.SimpleMessageError, String>> {
        override fun apply(it: BaseResp<String>): Either<Errors.SimpleMessageError, String> {
            // Builds its failure message from data, like FavoriteMapper.
            return if (it.code == 200) {
                Either.Right(it.data)
            } else {
                Either.Left(Errors.SimpleMessageError("点赞失败，${it.data}]"))
            }
        }
    }

    object FollowMapper : Function<BaseResp<String>, Either<Errors.NoCareError, String>> {
        override fun apply(it: BaseResp<String>): Either<Errors.NoCareError, String> {
            // Any non-200 code collapses to the singleton NoCareError, so callers can only tell
            // success from failure.
            return if (it.code == 200) {
                Either.Right(it.data)
            } else {
                Either.Left(Errors.NoCareError)
            }
        }
    }
}
