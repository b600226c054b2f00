/*
 * Wraps the user service's login calls as Flowables that subscribe on the io scheduler, deliver on
 * the main scheduler and map each response to an Either. Code login and SMS requests map a
 * BaseResp by its code. Third-party login puts code and msg into its error. The login-state check
 * parses the raw body itself and is the only path here that writes to the session.
 */
package app.injector.service

import app.api.ServiceManager
import app.data.repo.RemoteDataSource
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.LoginStateResp
import com.altetia.bj.etown.model.resp.ThirdPartyLoginResp
import arrow.core.Either
import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject

class LoginRemoteDataSource(
        private val serviceManager: ServiceManager,
        private val schedulers: SchedulerProvider
) : RemoteDataSource {

    // A non-200 code means the session is no longer valid; on success the user info is kept in the session.
    object LoginStateMapper : Function<ResponseBody, Either<Errors, LoginStateResp>> {
        /**
         * Reads the whole body as UTF-8 text, which consumes it. A body that is not JSON, or has
         * no integer code, makes JSONObject throw outside the try, so the stream errors instead of
         * emitting a Left.
         */
        override fun apply(response: ResponseBody): Either<Errors, LoginStateResp> = response
                .bytes()
                .toString(Charsets.UTF_8)
                .apply {
                    timber.log.Timber.d("fetchChannelCategory() -> checkLoginState responseStr = [$this]")
                }.let {
                    JSONObject(it)
                }.let {
                    if (it.getInt("code") != 200) {
                        Either.Left(Errors.LoginInvalidError)
                    } else {
                        // A missing data key also throws here, before the try, and so errors the
                        // stream.
                        val data = it.getString("data")
                        try {
                            // Any Gson failure becomes JsonParseError, and the user info is stored
                            // in the session only after a successful parse.
                            Gson().fromJson(data, LoginStateResp::class.java)
                                    .apply {
                                        SessionManager.getInstance().setUserInfo(this)
                                    }.let { resp ->
                                        Either.Right(resp)
                                    }
                        } catch (e: Exception) {
                            Either.Left(Errors.JsonParseError)
                        }
                    }
                }
    }

    /**
     * Emits Right with the returned data on code 200, with null data turned into an empty string;
     * the mapper's narrower error type fits Either<Errors, String>.
     */
    fun actionLogin(account: String, code: String): Flowable<Either<Errors, String>> =
            serviceManager.userService.codeLogin(account, code)
                    .subscribeOn(schedulers.io)
                    .observeOn(schedulers.main)
                    .map(loginResultMapper)

    fun checkLoginState(sessionId: String): Flowable<Either<Errors, LoginStateResp>> {
        return serviceManager.userService.getLoginAccount(sessionId)
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.main)
                .map(LoginStateMapper)
    }

    fun requestSmsCode(phone: String): Flowable<Either<Errors, String>> =
            serviceManager.userService.sendSmsCode(phone)
                    .subscribeOn(schedulers.io)
                    .observeOn(schedulers.main)
                    .map(smsCodeResultMapper)

    fun thirdPartyLogin(requestBody: RequestBody): Flowable<Either<Errors, ThirdPartyLoginResp>> =
            serviceManager.userService.thirdPartyLogin(requestBody)
                    .subscribeOn(schedulers.io)
                    .observeOn(schedulers.main)
                    .map(thirdPartyLoginMapper)

    /**
     * For example, code 500 with data "bad code" gives Left(SimpleMessageError("bad code")), while
     * code 200 with null data gives Right(""), so an empty result and a missing one look the same.
     */
    object loginResultMapper : Function<BaseResp<String?>, Either<Errors.SimpleMessageError, String>> {
        override fun apply(response: BaseResp<String?>): Either<Errors.SimpleMessageError, String> {
            return when (response.code) {
                200 -> Either.Right(response.data.orEmpty())
                else -> Either.Left(Errors.SimpleMessageError(response.data.orEmpty()))
            }
        }
    }

    /**
     * Same rule as loginResultMapper: code 200 gives the data, any other code gives the data as
     * the error message.
     */
    object smsCodeResultMapper : Function<BaseResp<String?>, Either<Errors.SimpleMessageError, String>> {
        override fun apply(response: BaseResp<String?>): Either<Errors.SimpleMessageError, String> {
            return when (response.code) {
                200 -> Either.Right(response.data.orEmpty())
                else -> Either.Left(Errors.SimpleMessageError(response.data.orEmpty()))
            }
        }
    }

    /**
     * On failure the message is built from code and msg, so code 401 with msg "denied" gives
     * "[code=401, msg=denied]"; on 200 the data is passed on as is.
     */
    object thirdPartyLoginMapper : Function<BaseResp<ThirdPartyLoginResp>, Either<Errors.SimpleMessageError, ThirdPartyLoginResp>> {
        override fun apply(data: BaseResp<ThirdPartyLoginResp>): Either<Errors.SimpleMessageError, ThirdPartyLoginResp> {
            return when (data.code) {
                200 -> Either.Right(data.data)
                else -> Either.Left(Errors.SimpleMessageError("[code=${data.code}, msg=${data.msg}]"))
            }
        }
    }

}
