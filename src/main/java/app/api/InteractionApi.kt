package app.api

import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.resp.NewsInteractResp
import io.reactivex.Flowable
import okhttp3.RequestBody as g0
import retrofit2.http.Body as a
import retrofit2.http.Field as c
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.Query as t_2

/**
 * Every call returns l_2 of BaseResp; the four insert calls take a g0 body the caller builds.
 */
interface InteractionApi {
    @o_2("comment/insertComment")
    fun insertComment(@a params: g0): Flowable<BaseResp<String>>
    @o_2("share/insertShare")
    fun insertShare(@a params: g0): Flowable<BaseResp<String>>
    @o_2("praise/insertPraise")
    fun insertPraise(@a params: g0): Flowable<BaseResp<String>>
    /**
     * Unlike deleteCollectionById below, which sends form fields and needs a non-null sessionId.
     */
    @o_2("collection/insertCollection")
    fun insertCollection(@a params: g0): Flowable<BaseResp<String>>
    /** 取消收藏 */
    @o_2("collection/delCollectionById")
    @e_2
    fun deleteCollectionById(
        @c("contentId") contentId: String,
        @c("sessionId") sessionId: String,
    ): Flowable<BaseResp<String>>
    /** 资讯交互状态，未登录时 sessionId 可为空 */
    @f_2("api/news/getAppNewsInteractState")
    fun getNewsInteractState(
        @t_2("newsId") newsId: String,
        @t_2("sessionId") sessionId: String?,
    ): Flowable<BaseResp<NewsInteractResp>>
}
