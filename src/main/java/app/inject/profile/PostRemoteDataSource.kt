/*
 * Calls the user service over the network and turns each response into an Either of error or
 * payload. Requests are subscribed on the io scheduler and delivered on the main scheduler. The
 * nested mapper objects convert a BaseResp into Either.right when its code is 200 and into a
 * SimpleMessageError otherwise. The post list call builds a JSON body from the session, the user
 * id and a type. When no user id is given, it first reads the login account and uses the id from
 * that response's data.
 */
package app.inject.profile

import app.api.ServiceManager
import app.data.repo.RemoteDataSource
import app.scheduler.SchedulerProvider
import arrow.core.Either
import com.google.gson.Gson
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.PostEntity
import com.altetia.bj.etown.model.req.BaseRequest
import com.altetia.bj.etown.model.req.Condition
import com.altetia.bj.etown.model.resp.LoginStateResp
import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class PostRemoteDataSource(
    val serviceManager: ServiceManager, val schedulers: SchedulerProvider
) : RemoteDataSource {
    private fun buildRequestBody(
        sessionId: String, userId: String?, type: Int
    ): RequestBody {
        val condition = Condition(sessionId = sessionId, memberId = userId)
        // The middle argument is the same 8 on every request, while type comes from the caller.
        val baseRequest = BaseRequest(condition, 8, type)
        val json = Gson().toJson(baseRequest)
        return json.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
    }

    fun fetchUsers(
        sessionId: String, ids: String
    ): Flowable<Either<Errors, String>> {
        // The ids string is passed through unchanged; a code of 200 yields the data, or an empty
        // string when data is null.
        return serviceManager.userService.delPosts(ids, sessionId).subscribeOn(schedulers.io)
            .observeOn(schedulers.main).map(StringResultMapper)
    }

    fun fetchChannelCategory3(sessionId: String,
        userId: String?,
        type: Int): Flowable<Either<Errors, List<PostEntity>>> {
      // Both branches produce the same post list Flowable type, so scheduling and mapping below
      // apply once to whichever branch ran.
      return run {
        if (userId.isNullOrEmpty()) {
          // without a user id, resolve it from the login state first
          serviceManager.userService.getLoginAccount(sessionId).flatMap {
            val responseStr = String(it.bytes())
            timber.log.Timber.d("fetchChannelCategory() -> checkLoginState responseStr = [$responseStr]")
            val json = JSONObject(responseStr)
            // A non-200 code fails the stream with LoginInvalidError before any post list request
            // is sent; JSONObject throws, also failing the stream, if code or data is absent.
            if (json.getInt("code") != 200) {
              return@flatMap Flowable.error<BaseResp<List<PostEntity>>>(Errors.LoginInvalidError)
            } else {
              val data = json.getString("data")
              // The data field is read back as a string and decoded into LoginStateResp, whose id
              // becomes the memberId of the post list request.
              val loginState = Gson().fromJson(data, LoginStateResp::class.java)
              return@flatMap serviceManager.userService.getPostList(buildRequestBody(sessionId, loginState.id, type))
            }
          }
        } else {
          serviceManager.userService.getPostList(buildRequestBody(sessionId, userId, type))
        }
      }.subscribeOn(schedulers.io).observeOn(schedulers.main).map(PostListResultMapper)
    }

    /**
     * Example: code 200 with three posts gives right of those three posts; code 401 with msg
     * expired gives left with the message [code=401, msg=expired].
     */
    object PostListResultMapper : Function<BaseResp<List<PostEntity>>,
        Either<Errors.SimpleMessageError, List<PostEntity>>> {
        override fun apply(it: BaseResp<List<PostEntity>>): Either<Errors.SimpleMessageError,
            List<PostEntity>> {
            return if (it.code == 200) {
                Either.right(it.data)
            } else {
                Either.left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object StringResultMapper : Function<BaseResp<String?>, Either<Errors.SimpleMessageError, String>> {
        override fun apply(it: BaseResp<String?>): Either<Errors.SimpleMessageError, String> {
            return if (it.code == 200) {
                Either.right(it.data.orEmpty())
            } else {
                Either.left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }
}
