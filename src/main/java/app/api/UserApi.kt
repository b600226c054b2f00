/*
 * Declares Retrofit endpoints for login by SMS code or third party, identity and phone binding,
 * profile and column updates, file upload, the user's comments, posts, shares, collections and
 * praises, system config and footprint history. Every method returns a Flowable. All but
 * getLoginAccount decode into BaseResp, while getLoginAccount hands back the raw ResponseBody for
 * the caller to read and close. The three footprint methods hit one path and differ only in the
 * type the response is decoded into.
 */
package app.api

import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.bean.CoupleSwitchConfig
import com.altetia.bj.etown.model.entity.ImageUploadEntity
import com.altetia.bj.etown.model.entity.PostEntity
import com.altetia.bj.etown.model.entity.RecordCollectEntity
import com.altetia.bj.etown.model.entity.RecordPraisedEntity
import com.altetia.bj.etown.model.entity.RecordShareEntity
import com.altetia.bj.etown.model.entity.RecordThumbUpEntity
import com.altetia.bj.etown.model.entity.UserCommentEntity
import com.altetia.bj.etown.model.resp.BindPhoneResp
import com.altetia.bj.etown.model.resp.ThirdPartyLoginResp
import com.altetia.bj.etown.model.resp.TraceLiveResp
import com.altetia.bj.etown.model.resp.TraceNewsResp
import com.altetia.bj.etown.model.resp.TracePostResp
import io.reactivex.Flowable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Parameter styles vary per endpoint: RequestBody bodies, form fields or annotated single values; check
 * each before reusing.
 */
interface UserApi {
    /**
     * account and code travel as form fields, so the request is sent as
     * application/x-www-form-urlencoded.
     */
    @POST("login/codeLogin")
    @FormUrlEncoded
    fun codeLogin(@Field("account") account: String, @Field("code") code: String): Flowable<BaseResp<String>>
    /**
     * The phone number goes in the query string of a GET.
     */
    @GET("login/sendSmsCode")
    fun sendSmsCode(@Query("phone") phone: String): Flowable<BaseResp<String>>
    @POST("file/uploadFile.do")
    @retrofit2.http.Multipart
    fun uploadFile(@Part parts: List<MultipartBody.Part>): Flowable<BaseResp<List<ImageUploadEntity>>>
    @GET("login/encrypUserInfo")
    fun encrypUserInfo(@Query("id") id: String): Flowable<BaseResp<String>>

    /** 三方登录 */
    @POST("login/thirdPartyLogin")
    fun thirdPartyLogin(@Body params: RequestBody): Flowable<BaseResp<ThirdPartyLoginResp>>

    /** 身份证校验 */
    @GET("login/validateCradInfo")
    fun validateCradInfo(
        @Query("idCard") identityCard: String,
        @Query("name") realName: String,
        @Query("sessionId") sessionId: String,
    ): Flowable<BaseResp<Any?>>

    /** 关联手机号 */
    @GET("login/attributeAccount")
    fun attributeAccount(
        @Query("sessionId") sessionId: String,
        @Query("phone") phone: String,
        @Query("code") code: String,
    ): Flowable<BaseResp<BindPhoneResp>>
    /**
     * Posts a caller-built body and returns a String inside BaseResp, like insertUserColumn below.
     */
    @POST("userInfo/updateUserInfo")
    fun updateUserInfo(@Body params: RequestBody): Flowable<BaseResp<String>>
    @POST("myColumn/insertUserColumn")
    fun insertUserColumn(@Body params: RequestBody): Flowable<BaseResp<String>>
    /**
     * The result is a plain list inside BaseResp, with no wrapper response type.
     */
    @POST("comment/getCommentListByUserId")
    fun getCommentListByUserId(@Body params: RequestBody): Flowable<BaseResp<List<UserCommentEntity>>>
    /**
     * ids is a single form field, so several ids must already be joined into one string by the
     * caller.
     */
    @FormUrlEncoded
    @POST("comment/delComments")
    fun delComments(
        @Field("ids") ids: String,
        @Field("sessionId") sessionId: String
    ): Flowable<BaseResp<String>>
    /**
     * These four record lists each take a caller-built RequestBody and return a list inside BaseResp.
     */
    @POST("share/getShareByUserId")
    fun getShareByUserId(@Body params: RequestBody): Flowable<BaseResp<List<RecordShareEntity>>>
    @POST("collection/getCollectionList")
    fun getCollectionList(@Body params: RequestBody): Flowable<BaseResp<List<RecordCollectEntity>>>
    @POST("praise/getAllPraiseByUserId")
    fun getAllPraiseByUserId(@Body params: RequestBody): Flowable<BaseResp<List<RecordThumbUpEntity>>>
    @POST("praise/getAllPraiseByContentUser")
    fun getAllPraiseByContentUser(@Body params: RequestBody): Flowable<BaseResp<List<RecordPraisedEntity>>>
    /**
     * Same form shape as delComments: one ids string and the sessionId.
     */
    @FormUrlEncoded
    @POST("api/community/delPosts")
    fun delPosts(
        @Field("ids") ids: String,
        @Field("sessionId") sessionId: String,
    ): Flowable<BaseResp<String>>

    /**
     * A POST with no body, fields or query, so it sends an empty request.
     */
    @POST("system/getConfig")
    fun getConfig(): Flowable<BaseResp<CoupleSwitchConfig>>

    /** 按 sessionId 取账号，返回原始响应体 */
    @GET("login/getLoginAccount")
    fun getLoginAccount(@Query("sessionId") sessionId: String): Flowable<ResponseBody>

    /** 用户足迹：资讯 */
    @POST("footprint/getFootPrintList")
    fun getFootPrintNews(@Body params: RequestBody): Flowable<BaseResp<TraceNewsResp>>
    /** 用户足迹：帖子 */
    @POST("footprint/getFootPrintList")
    fun getFootPrintPost(@Body params: RequestBody): Flowable<BaseResp<TracePostResp>>
    /** 用户足迹：直播 */
    @POST("footprint/getFootPrintList")
    fun getFootPrintLive(@Body params: RequestBody): Flowable<BaseResp<TraceLiveResp>>
    /**
     * Same path as ContentApi.getPostList and getPostListAll, and decoded the same way as
     * getPostListAll.
     */
    @POST("api/community/getPostList")
    fun getPostList(@Body params: RequestBody): Flowable<BaseResp<List<PostEntity>>>
}
