package account.login.data

import app.api.ServiceManager
import app.data.repo.RemoteDataSource
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.BindPhoneResp
import com.altetia.bj.etown.model.resp.LoginStateResp
import i.j.b.f_2
import k.b.l_2
import k.b.x0.o_2
import o.i0
import org.json.JSONObject

/**
 * Wraps the user service calls and turns each response into a g.d.b result with an Errors side.
 */
class LoginRemoteDataSource constructor(
    private val serviceManager: ServiceManager,
    private val schedulers: SchedulerProvider
) : RemoteDataSource {

    fun login(account: String, code: String): l_2<g.d.b<Errors, String>> {
        // All four calls apply the same io then main schedulers before mapping the raw response.
        return serviceManager.userServiceRef.login(account, code)
            .r6(schedulers.io)
            .w4(schedulers.main)
            .V3(LoginResultMapper)
    }

    fun bindPhone(sessionId: String, account: String, code: String): l_2<g.d.b<Errors, BindPhoneResp>> {
        return serviceManager.userServiceRef.bindPhone(sessionId, account, code)
            .r6(schedulers.io)
            .w4(schedulers.main)
            .V3(BindPhoneResultMapper)
    }

    fun fetchLoginState(sessionId: String): l_2<g.d.b<Errors, LoginStateResp>> {
        return serviceManager.userServiceRef.fetchLoginState(sessionId)
            .r6(schedulers.io)
            .w4(schedulers.main)
            .V3(LoginStateMapper)
    }

    fun sendCode(phone: String): l_2<g.d.b<Errors, String>> {
        return serviceManager.userServiceRef.sendCode(phone)
            .r6(schedulers.io)
            .w4(schedulers.main)
            .V3(SendCodeResultMapper)
    }

    private object BindPhoneResultMapper : o_2<BaseResp<BindPhoneResp>, g.d.b<Errors.SimpleMessageError, BindPhoneResp>> {

        override fun apply(rawResult: BaseResp<BindPhoneResp>): g.d.b<Errors.SimpleMessageError, BindPhoneResp> {
            // Only code 200 is accepted; otherwise the message embeds code and msg, e.g.
            // code=[500, msg = [busy]].
            return if (rawResult.code == 200) {
                g.d.b.a.c(rawResult.data)
            } else {
                g.d.b.a.b(Errors.SimpleMessageError("code=[${rawResult.code}, msg = [${rawResult.msg}]]"))
            }
        }
    }

    private object SendCodeResultMapper : o_2<BaseResp<String>, g.d.b<Errors.SimpleMessageError, String>> {

        override fun apply(rawResult: BaseResp<String>): g.d.b<Errors.SimpleMessageError, String> {
            // On failure the message text comes from data, not msg.
            return if (rawResult.code == 200) {
                g.d.b.a.c(rawResult.data)
            } else {
                g.d.b.a.b(Errors.SimpleMessageError(rawResult.data))
            }
        }
    }

    private object LoginResultMapper : o_2<BaseResp<String>, g.d.b<Errors.SimpleMessageError, String>> {

        override fun apply(rawResult: BaseResp<String>): g.d.b<Errors.SimpleMessageError, String> {
            // Same rule as SendCodeResultMapper: a non-200 response puts data into the error
            // message.
            return if (rawResult.code == 200) {
                g.d.b.a.c(rawResult.data)
            } else {
                g.d.b.a.b(Errors.SimpleMessageError(rawResult.data))
            }
        }
    }

    private object LoginStateMapper : o_2<i0, g.d.b<Errors, LoginStateResp>> {

        override fun apply(rawResult: i0): g.d.b<Errors, LoginStateResp> {
            val responseStr = String(rawResult.H())
            w.a.b.b("fetchChannelCategory() -> checkBindPhoneState responseStr = [$responseStr]")
            val respObj = JSONObject(responseStr)

            // Any code other than 200 gives LoginInvalidError, and data is never read.
            return if (respObj.getInt("code") != 200) {
                g.d.b.a.b(Errors.LoginInvalidError)
            } else {
                val json = respObj.getString("data")
                // Only parsing of data is caught here; user info reaches SessionManager only when
                // parsing succeeds, before the result is returned.
                try {
                    val loginStateResp = f_2().n(json, LoginStateResp::class.java)
                    SessionManager.getInstance().setUserInfo(loginStateResp)
                    g.d.b.a.c(loginStateResp)
                } catch (e: Exception) {
                    g.d.b.a.b(Errors.JsonParseError)
                }

            }
        }
    }

}
