package app.injector.service

import app.data.repo.DualSourceRepository
import app.session.SessionManager
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.req.ThirdPartyLoginReq
import com.altetia.bj.etown.model.resp.LoginStateResp
import com.altetia.bj.etown.model.resp.ThirdPartyLoginResp
import g.d.b
import i.j.b.f_2
import k.b.l_2
import k.b.x0.g_2
import o.a0
import o.g0

class LoginRepository(
    remoteDataSource: LoginRemoteDataSource,
    localDataSource: SchedulerHolder
) : DualSourceRepository<LoginRemoteDataSource, SchedulerHolder>(remoteDataSource, localDataSource) {

    /**
     * Only actionLogin passes through this consumer; the other calls leave sessionId unchanged.
     */
    object LoginResultConsumer : g_2<b<Errors, String>> {
        override fun accept(result: b<Errors, String>) {
            when (result) {
                is b.c -> {
                    w.a.b.b("actionLogin() with [${result.r()}]")
                    // The string returned by a successful login is kept as the session id.
                    SessionManager.getInstance().sessionId = result.r()
                }
                is b.b_2 -> {
                    result.r()
                    // Any failing login result calls logout on the shared session.
                    SessionManager.getInstance().logout()
                }
            }
        }
    }

    fun actionLogin(phone: String, code: String): l_2<b<Errors, String>> =
            remoteDataSource.actionLogin(phone, code).o2(LoginResultConsumer)

    fun checkLoginState(sessionId: String): l_2<b<Errors, LoginStateResp>> =
            remoteDataSource.checkLoginState(sessionId)

    fun requestSmsCode(phone: String): l_2<b<Errors, String>> =
            remoteDataSource.requestSmsCode(phone)

    fun thirdPartyLogin(request: ThirdPartyLoginReq): l_2<b<Errors, ThirdPartyLoginResp>> {
        val paramsJson = f_2().z(request)
        // paramsJson is sent as-is under application/json with UTF-8, so it must already be JSON
        // text.
        val requestBody = g0.b(paramsJson, a0.d("application/json;charset=utf-8"))

        return remoteDataSource.thirdPartyLogin(requestBody)
    }
}
