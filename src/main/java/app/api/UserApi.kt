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
import okhttp3.MultipartBody as b0
import okhttp3.RequestBody as g0
import okhttp3.ResponseBody as i0
import retrofit2.http.Body as a
import retrofit2.http.Field as c
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.Part as q_2
import retrofit2.http.Query as t_2

/**
 * Parameter styles vary per endpoint: g0 bodies, form fields or annotated single values; check
 * each before reusing.
 */
interface UserApi {
    /**
     * Both account and code are sent as form fields; neither may be null.
     */
    @o_2("login/codeLogin")
    @e_2
    fun codeLogin(@c("account") account: String, @c("code") code: String): Flowable<BaseResp<String>>
    @f_2("login/sendSmsCode")
    fun sendSmsCode(@t_2("phone") phone: String): Flowable<BaseResp<String>>
    /**
     * Written as v.z.l_2 because the bare name l_2 already refers to the imported k.b.l_2.
     */
    @o_2("file/uploadFile.do")
    @retrofit2.http.Multipart
    fun uploadFile(@q_2 parts: List<b0.Part>): Flowable<BaseResp<List<ImageUploadEntity>>>
    @f_2("login/encrypUserInfo")
    fun encrypUserInfo(@t_2("id") id: String): Flowable<BaseResp<String>>

    /** 三方登录 */
    @o_2("login/thirdPartyLogin")
    fun thirdPartyLogin(@a params: g0): Flowable<BaseResp<ThirdPartyLoginResp>>

    /** 身份证校验 */
    @f_2("login/validateCradInfo")
    fun validateCradInfo(
        @t_2("idCard") identityCard: String,
        @t_2("name") realName: String,
        @t_2("sessionId") sessionId: String,
    ): Flowable<BaseResp<Any?>>

    /** 关联手机号 */
    @f_2("login/attributeAccount")
    fun attributeAccount(
        @t_2("sessionId") sessionId: String,
        @t_2("phone") phone: String,
        @t_2("code") code: String,
    ): Flowable<BaseResp<BindPhoneResp>>
    @o_2("userInfo/updateUserInfo")
    fun updateUserInfo(@a params: g0): Flowable<BaseResp<String>>
    @o_2("myColumn/insertUserColumn")
    fun insertUserColumn(@a params: g0): Flowable<BaseResp<String>>
    @o_2("comment/getCommentListByUserId")
    fun getCommentListByUserId(@a params: g0): Flowable<BaseResp<List<UserCommentEntity>>>
    /**
     * ids travels as one String; combining several ids into it is left to the caller.
     */
    @e_2
    @o_2("comment/delComments")
    fun delComments(
        @c("ids") ids: String,
        @c("sessionId") sessionId: String
    ): Flowable<BaseResp<String>>
    /**
     * These four record lists each take a caller-built g0 body and return a list inside BaseResp.
     */
    @o_2("share/getShareByUserId")
    fun getShareByUserId(@a params: g0): Flowable<BaseResp<List<RecordShareEntity>>>
    @o_2("collection/getCollectionList")
    fun getCollectionList(@a params: g0): Flowable<BaseResp<List<RecordCollectEntity>>>
    @o_2("praise/getAllPraiseByUserId")
    fun getAllPraiseByUserId(@a params: g0): Flowable<BaseResp<List<RecordThumbUpEntity>>>
    @o_2("praise/getAllPraiseByContentUser")
    fun getAllPraiseByContentUser(@a params: g0): Flowable<BaseResp<List<RecordPraisedEntity>>>
    /**
     * Same ids shape as delComments: one String plus a required sessionId.
     */
    @e_2
    @o_2("api/community/delPosts")
    fun delPosts(
        @c("ids") ids: String,
        @c("sessionId") sessionId: String,
    ): Flowable<BaseResp<String>>

    /**
     * Sent with no parameters or body.
     */
    @o_2("system/getConfig")
    fun getConfig(): Flowable<BaseResp<CoupleSwitchConfig>>

    /** 按 sessionId 取账号，返回原始响应体 */
    @f_2("login/getLoginAccount")
    fun getLoginAccount(@t_2("sessionId") sessionId: String): Flowable<i0>

    /** 用户足迹：资讯 */
    @o_2("footprint/getFootPrintList")
    fun getFootPrintNews(@a params: g0): Flowable<BaseResp<TraceNewsResp>>
    /** 用户足迹：帖子 */
    @o_2("footprint/getFootPrintList")
    fun getFootPrintPost(@a params: g0): Flowable<BaseResp<TracePostResp>>
    /** 用户足迹：直播 */
    @o_2("footprint/getFootPrintList")
    fun getFootPrintLive(@a params: g0): Flowable<BaseResp<TraceLiveResp>>
    /**
     * Same path and return type as ContentApi.getPostListAll.
     */
    @o_2("api/community/getPostList")
    fun getPostList(@a params: g0): Flowable<BaseResp<List<PostEntity>>>
}
