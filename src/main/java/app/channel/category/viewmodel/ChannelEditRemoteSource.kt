/*
 * Wraps the network calls for channel editing and channel categories. Each call runs on
 * schedulers.io, delivers on schedulers.main and is mapped into an Either whose Left holds an
 * Errors value. The login check reads the raw JSON body and treats any "code" other than 200 as
 * Errors.LoginInvalidError. fetchChannelCategory2 can run that check first and only then load the
 * column list. LoginStateMapper also stores the parsed user in SessionManager before it returns.
 */
package app.channel.category.viewmodel

import app.api.ServiceManager
import app.data.repo.RemoteDataSource
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.ChannelCategoryResp
import com.altetia.bj.etown.model.resp.LoginStateResp
import arrow.core.Either
import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject

class ChannelEditRemoteSource(
    private val serviceManager: ServiceManager,
    private val schedulers: SchedulerProvider
) : RemoteDataSource {

    /**
     * A code of 200 yields Right(data), with null data becoming an empty string; any other code
     * yields a Left built by UpdateResultMapper.
     */
    fun updateChannel(request: RequestBody): Flowable<Either<Errors, String>> {
        return serviceManager.userService.insertUserColumn(request)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .map(UpdateResultMapper)
    }

    fun fetchLoginState(sessionId: String): Flowable<Either<Errors, LoginStateResp>> {
        return serviceManager.userService.getLoginAccount(sessionId)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .map(LoginStateMapper)
    }

    /**
     * When checkLoginState is true, the category request starts only after the login response
     * reports code 200; when it is false, the category request is sent directly.
     */
    fun fetchChannelCategory2(sessionId: String, nav: String, checkLoginState: Boolean): Flowable<Either<Errors, ChannelCategoryResp>> {
        return (if (checkLoginState) serviceManager.userService.getLoginAccount(sessionId)
            .flatMap(object : Function<ResponseBody, Flowable<BaseResp<ChannelCategoryResp>>> {
                override fun apply(t: ResponseBody): Flowable<BaseResp<ChannelCategoryResp>> {
                    // t.bytes() reads the whole body at once. JSONObject and getInt throw if the
                    // body is not JSON or has no "code", and that ends the stream with an error.
                    val responseStr = String(t.bytes())
                    timber.log.Timber.d("fetchChannelCategory() -> checkLoginState responseStr = [$responseStr]")
                    val json = JSONObject(responseStr)
                    val code = json.getInt("code")
                    // A failed check is emitted through onError, not as a Left.
                    // ChannelCategoryMapper never sees it, so subscribers must handle it in their
                    // error callback.
                    return if (code != 200) {
                        Flowable.error(Errors.LoginInvalidError)
                    } else {
                        serviceManager.contentService.getAllUserColumn(sessionId, nav)
                    }
                }

            }) else serviceManager.contentService.getAllUserColumn(sessionId, nav))
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .map(ChannelCategoryMapper)
    }

    /**
     * The Left message joins the code and msg, so code 500 with msg "fail" becomes "[code=500,
     * msg=fail]".
     */
    private object UpdateResultMapper : Function<BaseResp<String?>, Either<Errors.SimpleMessageError, String>> {

        override fun apply(t: BaseResp<String?>): Either<Errors.SimpleMessageError, String> {
            return if (t.code == 200) {
                Either.right(t.data.orEmpty())
            } else {
                Either.left(Errors.SimpleMessageError("[code=${t.code}, msg=${t.msg}]"))
            }
        }
    }

    private object LoginStateMapper : Function<ResponseBody, Either<Errors, LoginStateResp>> {

        override fun apply(t: ResponseBody): Either<Errors, LoginStateResp> {
            val responseStr = String(t.bytes())
            timber.log.Timber.d("fetchChannelCategory() -> checkLoginState responseStr = [$responseStr]")
            val json = JSONObject(responseStr)
            val code = json.getInt("code")
            return if (code != 200) {
                Either.left(Errors.LoginInvalidError)
            } else {
                // getString sits outside the try, so a missing "data" key throws and ends the
                // stream with an error rather than a JsonParseError.
                val data = json.getString("data")
                try {
                    val loginStateResp = Gson().fromJson(data, LoginStateResp::class.java)
                    SessionManager.instance().setUserInfo(loginStateResp)
                    Either.right(loginStateResp)
                } catch (ex: Exception) {
                    Either.left(Errors.JsonParseError)
                }
            }
        }
    }

    private object ChannelCategoryMapper : Function<BaseResp<ChannelCategoryResp>, Either<Errors.SimpleMessageError, ChannelCategoryResp>> {
        override fun apply(t: BaseResp<ChannelCategoryResp>): Either<Errors.SimpleMessageError, ChannelCategoryResp> {
            timber.log.Timber.d("fetchChannelCategory() -> getChannelCategory = [${t.code}]")
            return if (t.code == 200) {
                // t.data is passed through as is, without a null check.
                Either.right(t.data)
            } else {
                Either.left(Errors.SimpleMessageError("[code=${t.code}, msg=${t.msg}]"))
            }
        }
    }
}
