/*
 * Turns a session id and a page number into a JSON request body for each footprint category and
 * passes it to the matching RemoteDataSource call. The three methods differ only in the fixed
 * capcode they put into Condition and in the remote method they call. Every request asks for 8
 * items per page, and the page number goes through unchanged.
 */
package app.auth.data

import app.data.repo.DualSourceRepository
import arrow.core.Either
import com.google.gson.Gson
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.req.BaseRequest
import com.altetia.bj.etown.model.req.Condition
import com.altetia.bj.etown.model.resp.TraceLiveResp
import com.altetia.bj.etown.model.resp.TraceNewsResp
import com.altetia.bj.etown.model.resp.TracePostResp
import io.reactivex.Flowable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class Repository(
    remoteDataSource: RemoteDataSource,
    localDataSource: LocalDataSource
) : DualSourceRepository<RemoteDataSource, LocalDataSource>(remoteDataSource, localDataSource) {

    /**
     * Builds the request for the live category, whose capcode is the first of the three fixed
     * values.
     */
    fun fetchLiveTrace(sessionId: String, page: Int): Flowable<Either<Errors, TraceLiveResp>> {
        val condition = Condition(
            sessionId = sessionId,
            capcode = "直播"
        )

        // The page size is fixed at 8. The page value is sent as pagenum exactly as given, so
        // whether pages start at 0 or 1 is up to the server.
        val baseReq = BaseRequest(condition = condition, pagesize = 8, pagenum = page)

        // A new Gson instance is created on every call; the serialized field names come from
        // BaseRequest and Condition.
        val json = Gson().toJson(baseReq)

        // The body is sent as UTF-8 JSON, which Gson's output fits.
        val body = json.toRequestBody("application/json;charset=utf-8".toMediaType())
        return remoteDataSource.fetchLive(body)
    }

    /**
     * Same as fetchLiveTrace, but with the news capcode, and it calls fetchNews.
     */
    fun fetchNewsTrace(sessionId: String, page: Int): Flowable<Either<Errors, TraceNewsResp>> {
        val condition = Condition(
            sessionId = sessionId,
            capcode = "新闻"
        )

        val baseReq = BaseRequest(condition = condition, pagesize = 8, pagenum = page)

        val json = Gson().toJson(baseReq)

        val body = json.toRequestBody("application/json;charset=utf-8".toMediaType())
        return remoteDataSource.fetchNews(body)
    }

    /**
     * Same as fetchLiveTrace, but with the post capcode, and it calls fetchPost.
     */
    fun fetchPostTrace(sessionId: String, page: Int): Flowable<Either<Errors, TracePostResp>> {
        val condition = Condition(
            sessionId = sessionId,
            capcode = "帖子"
        )

        val baseReq = BaseRequest(condition = condition, pagesize = 8, pagenum = page)

        val json = Gson().toJson(baseReq)

        val body = json.toRequestBody("application/json;charset=utf-8".toMediaType())
        return remoteDataSource.fetchPost(body)
    }


}
