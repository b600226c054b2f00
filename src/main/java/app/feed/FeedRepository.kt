/*
 * Hands the full-view load straight to the remote source and, for news, serialises a request
 * object into a JSON body before calling it.
 */
package app.feed

import arrow.core.Either
import com.google.gson.Gson
import app.data.repo.DualSourceRepository
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.req.BaseRequest
import com.altetia.bj.etown.model.req.Condition
import com.altetia.bj.etown.model.resp.FullViewETownResp
import com.altetia.bj.etown.model.resp.SmartETownResp
import io.reactivex.Flowable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class FeedRepository(remoteDataSource: FeedRemoteSource, localDataSource: FeedSchedulers)
    : DualSourceRepository<FeedRemoteSource, FeedSchedulers>(remoteDataSource, localDataSource) {

    fun loadFullViewETown(): Flowable<Either<Errors, FullViewETownResp>> {
        return remoteDataSource.fetchFullView()
    }

    /**
     * Wraps columnId and devId in a Condition, pairs it with page in a BaseRequest, serialises
     * that with Gson and sends it as a UTF-8 JSON body; page is the offset the view model passes,
     * 0 for a fresh load.
     */
    fun loadNewsFeed(columnId: String, devId: String, page: Int): Flowable<Either<Errors, SmartETownResp>> {
        val condition = Condition(columnId = columnId, devId = devId)
        val request = BaseRequest(condition, 3, page)
        val gson = Gson()
        val jsonStr = gson.toJson(request)
        val body = jsonStr.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        return remoteDataSource.fetchSmartView(body)
    }
}
