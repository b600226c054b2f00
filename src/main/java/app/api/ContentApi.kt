/*
 * Declares the Retrofit endpoints for news, live, community, service, search, advert, comment,
 * version and feedback content. Retrofit builds the implementation from these annotations, and
 * each method returns an RxJava stream that sends its request when it is subscribed. Relative
 * paths resolve against the client's base URL, except addNewReadNum, whose leading slash resolves
 * from the host root.
 */
package app.api

import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.bean.HotSearchBean
import com.altetia.bj.etown.model.entity.CommunityEntity
import com.altetia.bj.etown.model.entity.HotWordEntity
import com.altetia.bj.etown.model.entity.PostEntity
import com.altetia.bj.etown.model.entity.ServiceCategoryEntity
import com.altetia.bj.etown.model.entity.ServiceDetailEntity
import com.altetia.bj.etown.model.entity.ServiceItemEntity
import com.altetia.bj.etown.model.resp.BannerAdResp
import com.altetia.bj.etown.model.resp.ChannelCategoryResp
import com.altetia.bj.etown.model.resp.ChannelLiveResp
import com.altetia.bj.etown.model.resp.ChannelNewsResp
import com.altetia.bj.etown.model.resp.CheckUpdateResp
import com.altetia.bj.etown.model.resp.CommunityPlateResp
import com.altetia.bj.etown.model.resp.CommunityPostResp
import com.altetia.bj.etown.model.resp.FullViewETownResp
import com.altetia.bj.etown.model.resp.NewsCommentResp
import com.altetia.bj.etown.model.resp.SmartETownResp
import io.reactivex.Observable
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Return shapes differ: most calls give a Flowable of BaseResp, while getPlateByRows, getPostList,
 * getAdvertList and getEditionUpdate give an Observable.
 */
interface ContentApi {
    @POST("api/news/getAppNewsList")
    fun getAppNewsList(@Body params: RequestBody): Flowable<BaseResp<ChannelNewsResp>>
    /**
     * Same path, body type and response type as getAppNewsList, so the two are interchangeable at
     * the HTTP level.
     */
    @POST("api/news/getAppNewsList")
    fun getAppNewsListPage(@Body params: RequestBody): Flowable<BaseResp<ChannelNewsResp>>
    /**
     * A third name for the same call as getAppNewsList.
     */
    @POST("api/news/getAppNewsList")
    fun getAppNewsListAlt(@Body params: RequestBody): Flowable<BaseResp<ChannelNewsResp>>
    @POST("direct/getDirectList")
    fun getDirectList(@Body params: RequestBody): Flowable<BaseResp<ChannelLiveResp>>
    @POST("api/news/getXYNews")
    fun getXYNews(@Body params: RequestBody): Flowable<BaseResp<SmartETownResp>>
    /**
     * Takes no parameters, so every call requests the same resource.
     */
    @GET("api/news/getFullViewEtown")
    fun getFullViewEtown(): Flowable<BaseResp<FullViewETownResp>>
    /**
     * The Observable here carries the response type directly, not wrapped in BaseResp.
     */
    @POST("api/community/getPlateByRows")
    fun getPlateByRows(@Body params: RequestBody): Observable<CommunityPlateResp>
    /**
     * Shares its path with getPostListAll, but this one decodes the whole response body as
     * CommunityPostResp instead of a BaseResp list.
     */
    @POST("api/community/getPostList")
    fun getPostList(@Body params: RequestBody): Observable<CommunityPostResp>
    /**
     * positionType goes into the query string, e.g. positionType = 2 gives
     * anno/getAdvertList?positionType=2.
     */
    @GET("anno/getAdvertList")
    fun getAdvertList(@Query("positionType") positionType: Int): Observable<BannerAdResp>
    /** 单篇帖子详情 */
    @GET("api/community/getPostById")
    fun getPostById(@Query("id") id: String): Flowable<BaseResp<PostEntity>>
    /** 热搜词 */
    @GET("hotSearch/getHotSearch")
    fun getHotSearch(): Flowable<BaseResp<List<HotWordEntity>>>
    @GET("service/getColumnServiceById")
    fun getColumnServiceById(@Query("id") id: String): Flowable<BaseResp<ServiceDetailEntity>>
    @GET("service/getListByColumnId")
    fun getListByColumnId(@Query("columnId") columnId: String): Flowable<BaseResp<List<ServiceItemEntity>>>
    /**
     * sessionId is non-null, so callers without a session must still pass a string.
     */
    @GET("service/getAllServiceType")
    fun getAllServiceType(@Query("sessionId") sessionId: String): Flowable<BaseResp<List<ServiceCategoryEntity>>>
    @POST("api/community/insertPost")
    fun insertPost(@Body params: RequestBody): Flowable<BaseResp<String>>
    /**
     * Same path as getPostList, but decoded into a BaseResp holding a list of PostEntity.
     */
    @POST("api/community/getPostList")
    fun getPostListAll(@Body params: RequestBody): Flowable<BaseResp<List<PostEntity>>>
    /**
     * Both parameters are required query values, appended in declaration order.
     */
    @GET("myColumn/getAllUserColumn")
    fun getAllUserColumn(
        @Query("sessionId") sessionId: String,
        @Query("nav") nav: String
    ): Flowable<BaseResp<ChannelCategoryResp>>
    @GET("hotSearch/getJyHotSearch")
    fun getHomeHotSearch(@Query("rows") rows: Int? = null): Flowable<BaseResp<List<HotSearchBean>>>
    /**
     * Comment listing lives here, while comment insertion is in InteractionApi.
     */
    @POST("comment/getAllCommentById")
    fun getAllCommentById(@Body params: RequestBody): Flowable<BaseResp<NewsCommentResp>>
    /**
     * Sends newIds as a form-encoded field. The leading slash makes the path start at the host
     * root, ignoring any path part of the base URL.
     */
    @FormUrlEncoded
    @POST("/app/api/news/addNewReadNum")
    fun addNewReadNum(@Field("newIds") newId: String): Flowable<BaseResp<String>>

    /** 获取社区分类 */
    @GET("api/community/getAllCommunityType")
    fun getAllCommunityType(): Flowable<BaseResp<List<CommunityEntity>>>

    /** 检查更新：返回最新版本信息 */
    @GET("edition/getNewEdition?type=andriod")
    fun getEditionUpdate(): Observable<BaseResp<CheckUpdateResp>>

    /** 反馈意见 */
    @POST("opinion/insertOpinion")
    fun insertOpinion(@Body params: RequestBody): Flowable<BaseResp<String>>
}
