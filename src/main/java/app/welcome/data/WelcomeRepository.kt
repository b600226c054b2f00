package app.welcome.data

import app.data.repo.DualSourceRepository
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.req.BaseRequest
import com.altetia.bj.etown.model.req.Condition
import com.altetia.bj.etown.model.resp.ChannelLiveResp
import com.altetia.bj.etown.model.resp.ChannelNewsResp
import i.j.b.f_2
import k.b.l_2
import o.a0
import o.g0

class WelcomeRepository(
    remoteDataSource: WelcomeRemoteSource,
    localDataSource: WelcomeLocalSource
) : DualSourceRepository<WelcomeRemoteSource, WelcomeLocalSource>(
    remoteDataSource,
    localDataSource
) {

    /**
     * Passed straight through; no JSON body is built here, only the id string is sent.
     */
    fun fetchNewsDetails(newsIds: String): l_2<BaseResp<String>> {
        return remoteDataSource.fetchNewsDetails(newsIds)
    }

    /**
     * The three channel fetches build identical bodies and differ only in the remote call, so a
     * change to the request shape must go into all three.
     */
    fun fetchChannelLive(id: String, page: Int): l_2<g.d.b<Errors, ChannelLiveResp>> {
        val conditionReq = Condition(id = id)
        // The second argument is fixed at 8 for every channel call, and page is passed through
        // unchanged.
        val baseReq = BaseRequest(conditionReq, 8, page)
        val paramsJson = f_2().z(baseReq)
        // The media type declares JSON in UTF-8 to match the serialized params.
        val body = g0.a_4.b(paramsJson, a0.i.d("application/json;charset=utf-8"))

        return remoteDataSource.fetchChannelLive(body)
    }

    fun fetchChannelNews(id: String, page: Int): l_2<g.d.b<Errors, ChannelNewsResp>> {
        val conditionReq = Condition(id = id)
        val baseReq = BaseRequest(conditionReq, 8, page)
        val paramsJson = f_2().z(baseReq)
        val body = g0.a_4.b(paramsJson, a0.i.d("application/json;charset=utf-8"))

        return remoteDataSource.fetchChannelNews(body)
    }

    fun fetchChannelNewsList(id: String, page: Int): l_2<g.d.b<Errors, ChannelNewsResp>> {
        val conditionReq = Condition(id = id)
        val baseReq = BaseRequest(conditionReq, 8, page)
        val paramsJson = f_2().z(baseReq)
        val body = g0.a_4.b(paramsJson, a0.i.d("application/json;charset=utf-8"))

        return remoteDataSource.fetchChannelNewsList(body)
    }
}
