/*
 * Forwards login operations to LoginRemoteDataSource and adds session side effects and request
 * building where needed. Code login stores the returned id in SessionManager or logs out on
 * failure. Third-party login first serializes its request to a JSON body, and the other calls pass
 * the remote Flowables through unchanged.
 */
package app.injector.service

import app.data.repo.DualSourceRepository
import app.session.SessionManager
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.req.ThirdPartyLoginReq
import com.altetia.bj.etown.model.resp.LoginStateResp
import com.altetia.bj.etown.model.resp.ThirdPartyLoginResp
import arrow.core.Either
import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class LoginRepository(
    remoteDataSource: LoginRemoteDataSource,
    localDataSource: SchedulerHolder
) : DualSourceRepository<LoginRemoteDataSource, SchedulerHolder>(remoteDataSource, localDataSource) {

    /**
     * Attached with doOnNext, so it runs for each result before downstream subscribers receive it.
     */
    object LoginResultConsumer : Consumer<Either<Errors, String>> {
        override fun accept(result: Either<Errors, String>) {
            when (result) {
                is Either.Right -> {
                    timber.log.Timber.d("actionLogin() with [${result.b}]")
                    // The Right value becomes the session id, even when it is the empty string the
                    // mapper produces for null data.
                    SessionManager.getInstance().sessionId = result.b
                }
                is Either.Left -> {
                    result.a
                    // Any failed login clears the session.
                    SessionManager.getInstance().logout()
                }
            }
        }
    }

    fun actionLogin(phone: String, code: String): Flowable<Either<Errors, String>> =
            remoteDataSource.actionLogin(phone, code).doOnNext(LoginResultConsumer)

    fun checkLoginState(sessionId: String): Flowable<Either<Errors, LoginStateResp>> =
            remoteDataSource.checkLoginState(sessionId)

    fun fetchVerifyCode(phone: String): Flowable<Either<Errors, String>> =
            remoteDataSource.requestSmsCode(phone)

    fun thirdPartyLogin(request: ThirdPartyLoginReq): Flowable<Either<Errors, ThirdPartyLoginResp>> {
        val paramsJson = Gson().toJson(request)
        val requestBody = paramsJson.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())

        return remoteDataSource.thirdPartyLogin(requestBody)
    }
}
