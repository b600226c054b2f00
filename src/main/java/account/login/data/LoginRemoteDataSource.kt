/*
 * Turns user-service calls into Flowables of Either results, running each request on the io
 * scheduler and delivering results on main. Each public method pairs one service call with one
 * private mapper object that treats code 200 as success and anything else as an Errors value on
 * the left. Mapping the login state also stores the parsed account in the shared SessionManager.
 */
package account.login.data

import app.api.ServiceManager
import app.data.repo.RemoteDataSource
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.BindPhoneResp
import com.altetia.bj.etown.model.resp.LoginStateResp
import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import arrow.core.Either
import org.json.JSONObject

/**
 * Wraps the user service calls and turns each response into an Either result with an Errors side.
 */
class LoginRemoteDataSource constructor(
    private val serviceManager: ServiceManager,
    private val schedulers: SchedulerProvider
) : RemoteDataSource {

    /**
     * On code 200 the emitted string is the response data, or the empty string when that data is
     * null.
     */
    fun login(account: String, code: String): Flowable<Either<Errors, String>> {
        return serviceManager.userService.codeLogin(account, code)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .map(LoginResultMapper)
    }

    fun bindPhone(sessionId: String, account: String, code: String): Flowable<Either<Errors, BindPhoneResp>> {
        return serviceManager.userService.attributeAccount(sessionId, account, code)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .map(BindPhoneResultMapper)
    }

    fun fetchLoginState(sessionId: String): Flowable<Either<Errors, LoginStateResp>> {
        return serviceManager.userService.getLoginAccount(sessionId)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .map(LoginStateMapper)
    }

    fun sendCode(phone: String): Flowable<Either<Errors, String>> {
        return serviceManager.userService.sendSmsCode(phone)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .map(SendCodeResultMapper)
    }

    private object BindPhoneResultMapper : Function<BaseResp<BindPhoneResp>, Either<Errors.SimpleMessageError, BindPhoneResp>> {

        override fun apply(rawResult: BaseResp<BindPhoneResp>): Either<Errors.SimpleMessageError, BindPhoneResp> {
            // Only code exactly 200 succeeds; for example code 401 with msg "expired" yields the
            // message "code=[401, msg = [expired]]", brackets nested as written.
            return if (rawResult.code == 200) {
                Either.right(rawResult.data)
            } else {
                Either.left(Errors.SimpleMessageError("code=[${rawResult.code}, msg = [${rawResult.msg}]]"))
            }
        }
    }

    private object SendCodeResultMapper : Function<BaseResp<String?>, Either<Errors.SimpleMessageError, String>> {

        override fun apply(rawResult: BaseResp<String?>): Either<Errors.SimpleMessageError, String> {
            return if (rawResult.code == 200) {
                Either.right(rawResult.data.orEmpty())
            } else {
                // The failure message comes from data, not msg, so it is empty when the server
                // puts no text in data.
                Either.left(Errors.SimpleMessageError(rawResult.data.orEmpty()))
            }
        }
    }

    private object LoginResultMapper : Function<BaseResp<String?>, Either<Errors.SimpleMessageError, String>> {

        /**
         * Same rule as SendCodeResultMapper: 200 gives the data or empty, anything else a
         * SimpleMessageError built from the data.
         */
        override fun apply(rawResult: BaseResp<String?>): Either<Errors.SimpleMessageError, String> {
            return if (rawResult.code == 200) {
                Either.right(rawResult.data.orEmpty())
            } else {
                Either.left(Errors.SimpleMessageError(rawResult.data.orEmpty()))
            }
        }
    }

    private object LoginStateMapper : Function<ResponseBody, Either<Errors, LoginStateResp>> {

        override fun apply(rawResult: ResponseBody): Either<Errors, LoginStateResp> {
            // bytes() reads and consumes the whole body, so it cannot be read again after this
            // mapper.
            val responseStr = String(rawResult.bytes())
            timber.log.Timber.d("fetchChannelCategory() -> checkBindPhoneState responseStr = [$responseStr]")
            // Malformed text here, or a missing code or data field below, throws outside the try,
            // so the Flowable ends with an error instead of emitting a Left.
            val respObj = JSONObject(responseStr)

            return if (respObj.getInt("code") != 200) {
                Either.left(Errors.LoginInvalidError)
            } else {
                val json = respObj.getString("data")
                try {
                    // Session info is stored only after a successful parse; any exception from
                    // parsing or setUserInfo becomes JsonParseError.
                    val loginStateResp = Gson().fromJson(json, LoginStateResp::class.java)
                    SessionManager.getInstance().setUserInfo(loginStateResp)
                    Either.right(loginStateResp)
                } catch (e: Exception) {
                    Either.left(Errors.JsonParseError)
                }

            }
        }
    }

}
