/*
 * Calls the user service for login checks and third-party login, subscribing on the io scheduler
 * and mapping on the main one. Each response is turned into an Either: a code of 200 puts the
 * parsed body on the right, and any other code puts an Errors value on the left. Exceptions the
 * mappers do not catch travel on as stream errors, which LoginViewModel turns into Throwable
 * failures.
 */
package app.injector.mine

import app.api.ServiceManager
import app.data.repo.RemoteDataSource as AppRemoteDataSource
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.google.gson.Gson
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.LoginStateResp
import com.altetia.bj.etown.model.resp.ThirdPartyLoginResp
import arrow.core.Either
import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject

class RemoteDataSource(private val serviceManager: ServiceManager,
                       private val schedulers: SchedulerProvider) : AppRemoteDataSource {

    /**
     * Work upstream of observeOn runs on io, while the mapper and everything downstream run on the
     * main scheduler.
     */
    fun checkLoginState(sessionId: String): Flowable<Either<Errors, LoginStateResp>> =
        serviceManager.userService.getLoginAccount(sessionId)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .map(CheckLoginStateMapper.instance)

    fun thirdPartyLogin(requestBody: RequestBody): Flowable<Either<Errors, ThirdPartyLoginResp>> =
        serviceManager.userService.thirdPartyLogin(requestBody)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .map(ThirdPartyLoginMapper.instance)

    /**
     * Reads the whole body as text and picks the result from its code field. For example,
     * {"code":401} gives Left(LoginInvalidError), which the view model treats as an Errors failure
     * and logs out. Text that is not JSON or lacks code makes JSONObject or getInt throw outside
     * the try, so the stream errors and the view model keeps the session.
     */
    class CheckLoginStateMapper private constructor() : Function<ResponseBody, Either<Errors, LoginStateResp>> {
        companion object {
            val instance = CheckLoginStateMapper()
        }

        override fun apply(it: ResponseBody): Either<Errors, LoginStateResp> {
            return with(String(it.bytes())) {
                timber.log.Timber.d("fetchChannelCategory() -> checkLoginState responseStr = [$this]")
                with(JSONObject(this)) {
                    when (getInt("code")) {
                        // getString returns the data value as JSON text for Gson to parse. A
                        // missing data key throws here, outside the try.
                        200 -> getString("data").let { data ->
                            // Any failure while parsing or storing the user info is reported as a parse error.
                            try {
                                Gson().fromJson(data, LoginStateResp::class.java).run {
                                    // The parsed user info is stored before the Right is returned,
                                    // so a successful check also refreshes the stored user.
                                    SessionManager.getInstance().setUserInfo(this)
                                    Either.right(this)
                                }
                            } catch (e: Exception) {
                                Either.left(Errors.JsonParseError)
                            }
                        }
                        else -> Either.left(Errors.LoginInvalidError)
                    }
                }
            }
        }
    }

    /**
     * Checks only the code of the already parsed envelope. A code of 200 passes data through, and
     * any other code becomes a message such as "[code=500, msg=fail]". Its narrower Left type is
     * accepted where Either<Errors, ...> is expected because Arrow's Either is covariant.
     */
    class ThirdPartyLoginMapper private constructor() : Function<BaseResp<ThirdPartyLoginResp>, Either<Errors.SimpleMessageError, ThirdPartyLoginResp>> {
        companion object {
            val instance = ThirdPartyLoginMapper()
        }

        override fun apply(it: BaseResp<ThirdPartyLoginResp>): Either<Errors.SimpleMessageError, ThirdPartyLoginResp> {
            return when (it.code == 200) {
                true -> Either.right(it.data)
                false -> Either.left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }
}
