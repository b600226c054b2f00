/*
 * Declares Retrofit endpoints that record or query a user's interactions with content: comment,
 * share, praise, collect, uncollect, and the interaction state of one news item. For that state
 * query, Retrofit drops a null sessionId from the URL, so the request carries only newsId.
 */
package app.api

import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.resp.NewsInteractResp
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every call returns a Flowable of BaseResp; the four insert calls take a RequestBody the caller builds.
 */
interface InteractionApi {
    @POST("comment/insertComment")
    fun insertComment(@Body params: RequestBody): Flowable<BaseResp<String>>
    @POST("share/insertShare")
    fun insertShare(@Body params: RequestBody): Flowable<BaseResp<String>>
    @POST("praise/insertPraise")
    fun insertPraise(@Body params: RequestBody): Flowable<BaseResp<String>>
    /**
     * deleteCollectionById undoes this with two form fields rather than a caller-built
     * RequestBody.
     */
    @POST("collection/insertCollection")
    fun insertCollection(@Body params: RequestBody): Flowable<BaseResp<String>>
    /** 取消收藏 */
    @POST("collection/delCollectionById")
    @FormUrlEncoded
    fun deleteCollectionById(
        @Field("contentId") contentId: String,
        @Field("sessionId") sessionId: String,
    ): Flowable<BaseResp<String>>
    /** 资讯交互状态，未登录时 sessionId 可为空 */
    @GET("api/news/getAppNewsInteractState")
    fun getNewsInteractState(
        @Query("newsId") newsId: String,
        @Query("sessionId") sessionId: String?,
    ): Flowable<BaseResp<NewsInteractResp>>
}
