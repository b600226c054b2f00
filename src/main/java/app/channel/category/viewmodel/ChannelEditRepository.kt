/*
 * Turns UI-level requests into calls on ChannelEditRemoteSource. updateChannel first serializes
 * its request to a JSON body, and the other two methods pass their arguments straight through.
 */
package app.channel.category.viewmodel

import app.data.repo.DualSourceRepository
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.req.ChannelUpdateRequest
import com.altetia.bj.etown.model.resp.ChannelCategoryResp
import com.altetia.bj.etown.model.resp.LoginStateResp
import arrow.core.Either
import com.google.gson.Gson
import io.reactivex.Flowable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class ChannelEditRepository(
    remoteDataSource: ChannelEditRemoteSource,
    localDataSource: ViewModelFactory
) : DualSourceRepository<ChannelEditRemoteSource, ViewModelFactory>(remoteDataSource, localDataSource) {
    /**
     * Gson writes the request's fields as JSON, and the body is tagged as UTF-8 JSON before it is
     * sent.
     */
    fun updateChannel(request: ChannelUpdateRequest): Flowable<Either<Errors, String>> {
        val params = Gson().toJson(request)
        val requestBody = params.toRequestBody(
            "application/json;charset=utf-8".toMediaTypeOrNull()
        )
        return remoteDataSource.updateChannel(requestBody)
    }

    fun fetchLoginState(sessionId: String): Flowable<Either<Errors, LoginStateResp>> {
        return remoteDataSource.fetchLoginState(sessionId)
    }

    fun fetchChannelCategory(sessionId: String?, nav: String): Flowable<Either<Errors, ChannelCategoryResp>> {
        // A null session becomes an empty string, and the login check is passed as false, so
        // categories load without querying the login state first.
        return remoteDataSource.fetchChannelCategory2(sessionId ?: "", nav, false)
    }
}
