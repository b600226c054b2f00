/*
 * Fetches one page of posts from the remote user service. buildRequest encodes the ids and page
 * number as a JSON body, and the reply passes through the scheduler switch before ResponseMapper
 * turns it into an Either: data on the right, a message error on the left.
 */
package app.post.list

import app.api.ServiceManager
import app.data.repo.RemoteDataSource
import app.scheduler.SchedulerProvider
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.PostEntity
import com.altetia.bj.etown.model.req.BaseRequest
import com.altetia.bj.etown.model.req.Condition
import arrow.core.Either
import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class PostRemoteDataSource(
        private val serviceManager: ServiceManager,
        private val schedulers: SchedulerProvider) : RemoteDataSource {
    // subscribe on the io scheduler, observe on the main one, then map the response
    fun fetchPosts(sessionId: String, userId: String, page: Int): Flowable<Either<Errors, List<PostEntity>>> =
            serviceManager.userService.getPostList(buildRequest(sessionId, userId, page))
                    .subscribeOn(schedulers.io)
                    .observeOn(schedulers.main)
                    .map(ResponseMapper)

    /**
     * A stateless singleton, so one instance serves every fetchPosts call.
     */
    object ResponseMapper : Function<BaseResp<List<PostEntity>>, Either<Errors.SimpleMessageError, List<PostEntity>>> {
        // For example code 404 with msg "not found" becomes a Left holding "[code=404, msg=not
        // found]"; any code but 200 is a failure, other 2xx codes included.
        override fun apply(it: BaseResp<List<PostEntity>>): Either<Errors.SimpleMessageError, List<PostEntity>> {
            // success carries the data, failure carries the error
            return if (it.code == 200) Either.right(it.data)
            else Either.left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
        }
    }

    /**
     * Only the page number varies per call; the page size stays at 8, and both ids go into the
     * condition before Gson encodes the request as UTF-8 JSON.
     */
    private fun buildRequest(sessionId: String, userId: String, page: Int) =
            BaseRequest(Condition(s_id = sessionId, user_id = userId),
                    pagesize = 8,
                    pagenum = page)
                    .let { Gson().toJson(it).toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull()) }
}
