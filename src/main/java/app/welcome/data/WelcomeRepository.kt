/*
 * Builds JSON request bodies for the welcome feature's channel queries and forwards them to
 * WelcomeRemoteSource. Each channel method wraps the id in a Condition, pairs it with a fixed 8
 * and the page in a BaseRequest, serializes that with Gson and sends it as UTF-8 JSON. The
 * read-count call passes straight through.
 */
package app.welcome.data

import app.data.repo.DualSourceRepository
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.req.BaseRequest
import com.altetia.bj.etown.model.req.Condition
import com.altetia.bj.etown.model.resp.ChannelLiveResp
import com.altetia.bj.etown.model.resp.ChannelNewsResp
import com.google.gson.Gson
import io.reactivex.Flowable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class WelcomeRepository(
    remoteDataSource: WelcomeRemoteSource,
    localDataSource: WelcomeLocalSource
) : DualSourceRepository<WelcomeRemoteSource, WelcomeLocalSource>(
    remoteDataSource,
    localDataSource
) {

    fun fetchNewsDetails(newsIds: String): Flowable<BaseResp<String>> {
        return remoteDataSource.fetchNewsDetails(newsIds)
    }

    fun fetchChannelLive(id: String, page: Int): Flowable<arrow.core.Either<Errors, ChannelLiveResp>> {
        val conditionReq = Condition(id = id)
        // For example, id "42" and page 3 give BaseRequest(Condition(id = "42"), 8, 3), and the
        // same 8 is used by all three channel methods.
        val baseReq = BaseRequest(conditionReq, 8, page)
        // A new Gson instance is created on every call.
        val paramsJson = Gson().toJson(baseReq)
        val body = paramsJson.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())

        return remoteDataSource.fetchChannelLive(body)
    }

    fun fetchChannelNews(id: String, page: Int): Flowable<arrow.core.Either<Errors, ChannelNewsResp>> {
        val conditionReq = Condition(id = id)
        val baseReq = BaseRequest(conditionReq, 8, page)
        val paramsJson = Gson().toJson(baseReq)
        val body = paramsJson.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())

        return remoteDataSource.fetchChannelNews(body)
    }

    fun fetchChannelNewsList(id: String, page: Int): Flowable<arrow.core.Either<Errors, ChannelNewsResp>> {
        val conditionReq = Condition(id = id)
        val baseReq = BaseRequest(conditionReq, 8, page)
        val paramsJson = Gson().toJson(baseReq)
        val body = paramsJson.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())

        // Differs from fetchChannelNews only in the remote call it ends in.
        return remoteDataSource.fetchChannelNewsList(body)
    }
}
