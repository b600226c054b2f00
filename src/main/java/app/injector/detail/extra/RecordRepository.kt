/*
 * Builds the JSON request for each record list and hands it to the matching RecordRemoteDataSource
 * fetch. Every load method follows the same chain: wrap a Condition in a BaseRequest with the
 * fixed 8 and the caller's page, serialize it with Gson, wrap the JSON as an OkHttp RequestBody,
 * then call the remote method. Threading and the 200-code check therefore come from the data
 * source.
 */
package app.injector.detail.extra

import app.data.repo.DualSourceRepository
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.RecordCollectEntity
import com.altetia.bj.etown.model.entity.RecordPraisedEntity
import com.altetia.bj.etown.model.entity.RecordShareEntity
import com.altetia.bj.etown.model.entity.RecordThumbUpEntity
import com.altetia.bj.etown.model.req.BaseRequest
import com.altetia.bj.etown.model.req.Condition
import com.google.gson.Gson
import io.reactivex.Flowable
import arrow.core.Either
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class RecordRepository(
    remoteDataSource: RecordRemoteDataSource,
    localDataSource: RecordListSchedulers
) :
    DualSourceRepository<RecordRemoteDataSource, RecordListSchedulers>(
        remoteDataSource, localDataSource
    ) {

    /**
     * 获取点赞记录列表
     */
    fun loadThumbUpList(sessionId: String?, targetId: String?, page: Int): Flowable<Either<Errors, List<RecordThumbUpEntity>>> =
        Condition(sessionId = sessionId, targetId = targetId).let {
            // loadThumbUpList is the only method whose sessionId and targetId may be null; Gson's
            // default settings leave null fields out of the JSON rather than writing null.
            BaseRequest(it, 8, page)
        }.let {
            // A new Gson is created on every call.
            Gson().toJson(it)
        }.let {
            // toMediaTypeOrNull gives null only for an unparsable type string; this literal
            // parses, so the body is sent as UTF-8 JSON.
            it.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        }.let {
            remoteDataSource.fetchThumbUps(it)
        }

    /**
     * 获取收藏记录列表
     */
    fun loadCollectList(sessionId: String, page: Int): Flowable<Either<Errors, List<RecordCollectEntity>>> =
        Condition(sessionId = sessionId).let {
            BaseRequest(it, 8, page)
        }.let {
            Gson().toJson(it)
        }.let {
            it.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        }.let {
            remoteDataSource.fetchCollects(it)
        }

    /**
     * 获取分享记录列表
     */
    fun loadShareList(sessionId: String, page: Int): Flowable<Either<Errors, List<RecordShareEntity>>> =
        Condition(sessionId = sessionId).let {
            BaseRequest(it, 8, page)
        }.let {
            Gson().toJson(it)
        }.let {
            it.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        }.let {
            remoteDataSource.fetchShares(it)
        }

    /**
     * 获取被点赞记录列表
     */
    fun loadPraisedList(sessionId: String, page: Int): Flowable<Either<Errors, List<RecordPraisedEntity>>> =
        Condition(sessionId = sessionId).let {
            BaseRequest(it, 8, page)
        }.let {
            Gson().toJson(it)
        }.let {
            it.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        }.let {
            // The page number is passed through unchanged, and the request body is built as soon
            // as this method is called, not when the Flowable is subscribed.
            remoteDataSource.fetchPraised(it)
        }

}
