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
import okhttp3.RequestBody as g0
import retrofit2.http.Body as a
import retrofit2.http.Field as c
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.Query as t_2

/**
 * Return shapes differ: most calls give l_2 of BaseResp, while getPlateByRows, getPostList,
 * getAdvertList and getEditionUpdate give b0.
 */
interface ContentApi {
    @o_2("api/news/getAppNewsList")
    fun getAppNewsList(@a params: g0): Flowable<BaseResp<ChannelNewsResp>>
    /**
     * Same path, body and response type as getAppNewsList.
     */
    @o_2("api/news/getAppNewsList")
    fun getAppNewsListPage(@a params: g0): Flowable<BaseResp<ChannelNewsResp>>
    /**
     * Identical to getAppNewsList as well; the three differ only by name.
     */
    @o_2("api/news/getAppNewsList")
    fun getAppNewsListAlt(@a params: g0): Flowable<BaseResp<ChannelNewsResp>>
    @o_2("direct/getDirectList")
    fun getDirectList(@a params: g0): Flowable<BaseResp<ChannelLiveResp>>
    @o_2("api/news/getXYNews")
    fun getXYNews(@a params: g0): Flowable<BaseResp<SmartETownResp>>
    @f_2("api/news/getFullViewEtown")
    fun getFullViewEtown(): Flowable<BaseResp<FullViewETownResp>>
    /**
     * b0 here carries the response type directly, not wrapped in BaseResp.
     */
    @o_2("api/community/getPlateByRows")
    fun getPlateByRows(@a params: g0): Observable<CommunityPlateResp>
    @o_2("api/community/getPostList")
    fun getPostList(@a params: g0): Observable<CommunityPostResp>
    @f_2("anno/getAdvertList")
    fun getAdvertList(@t_2("positionType") positionType: Int): Observable<BannerAdResp>
    /** 单篇帖子详情 */
    @f_2("api/community/getPostById")
    fun getPostById(@t_2("id") id: String): Flowable<BaseResp<PostEntity>>
    /** 热搜词 */
    @f_2("hotSearch/getHotSearch")
    fun getHotSearch(): Flowable<BaseResp<List<HotWordEntity>>>
    @f_2("service/getColumnServiceById")
    fun getColumnServiceById(@t_2("id") id: String): Flowable<BaseResp<ServiceDetailEntity>>
    @f_2("service/getListByColumnId")
    fun getListByColumnId(@t_2("columnId") columnId: String): Flowable<BaseResp<List<ServiceItemEntity>>>
    @f_2("service/getAllServiceType")
    fun getAllServiceType(@t_2("sessionId") sessionId: String): Flowable<BaseResp<List<ServiceCategoryEntity>>>
    @o_2("api/community/insertPost")
    fun insertPost(@a params: g0): Flowable<BaseResp<String>>
    /**
     * Same path as getPostList, but parses BaseResp with a List<PostEntity> instead of
     * CommunityPostResp.
     */
    @o_2("api/community/getPostList")
    fun getPostListAll(@a params: g0): Flowable<BaseResp<List<PostEntity>>>
    /**
     * Both sessionId and nav are non-null, so callers must supply them.
     */
    @f_2("myColumn/getAllUserColumn")
    fun getAllUserColumn(
        @t_2("sessionId") sessionId: String,
        @t_2("nav") nav: String
    ): Flowable<BaseResp<ChannelCategoryResp>>
    /**
     * rows defaults to null, so callers may leave it out.
     */
    @f_2("hotSearch/getJyHotSearch")
    fun getHomeHotSearch(@t_2("rows") rows: Int? = null): Flowable<BaseResp<List<HotSearchBean>>>
    @o_2("comment/getAllCommentById")
    fun getAllCommentById(@a params: g0): Flowable<BaseResp<NewsCommentResp>>
    /**
     * Only path here with a leading slash; the newId argument is sent under the field name newIds.
     */
    @e_2
    @o_2("/app/api/news/addNewReadNum")
    fun addNewReadNum(@c("newIds") newId: String): Flowable<BaseResp<String>>

    /** 获取社区分类 */
    @f_2("api/community/getAllCommunityType")
    fun getAllCommunityType(): Flowable<BaseResp<List<CommunityEntity>>>

    /** 检查更新：返回最新版本信息 */
    @f_2("edition/getNewEdition?type=andriod")
    fun getEditionUpdate(): Observable<BaseResp<CheckUpdateResp>>

    /** 反馈意见 */
    @o_2("opinion/insertOpinion")
    fun insertOpinion(@a params: g0): Flowable<BaseResp<String>>
}
