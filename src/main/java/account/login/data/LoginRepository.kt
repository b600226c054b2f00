package account.login.data

import app.data.repo.DualSourceRepository
import app.session.SessionManager
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.BindPhoneResp
import com.altetia.bj.etown.model.resp.LoginStateResp
import k.b.l_2
import k.b.x0.g_2

/**
 * Delegates to the remote source; the local source is only passed to the base class.
 */
class LoginRepository constructor(
    remoteDataSource: LoginRemoteDataSource,
    localDataSource: LoginLocalDataSource
) : DualSourceRepository<LoginRemoteDataSource, LoginLocalDataSource>(remoteDataSource, localDataSource) {

    fun login(phone: String, code: String): l_2<g.d.b<Errors, String>> {
        // Only login passes through LoginResultConsumer, so only it changes the session.
        return remoteDataSource.login(phone, code).o2(LoginResultConsumer)
    }

    fun fetchLoginState(sessionId: String): l_2<g.d.b<Errors, LoginStateResp>> {
        return remoteDataSource.fetchLoginState(sessionId)
    }

    fun bindPhone(sessionId: String, phone: String, code: String): l_2<g.d.b<Errors, BindPhoneResp>> {
        return remoteDataSource.bindPhone(sessionId, phone, code)
    }

    fun sendCode(phone: String): l_2<g.d.b<Errors, String>> {
        return remoteDataSource.sendCode(phone)
    }

    // Stores the session id on success, clears the session on failure.
    private object LoginResultConsumer : g_2<g.d.b<out Errors, String>> {

        override fun accept(rawResult: g.d.b<out Errors, String>) {
            // A result that is neither g.d.b.c nor g.d.b.b_2 leaves the session unchanged.
            if (rawResult is g.d.b.c) {
                val sessionId = rawResult.r()
                w.a.b.b("actionBindPhone() succeeded")
                SessionManager.getInstance().sessionId = sessionId
            } else if (rawResult is g.d.b.b_2) {
                val errors = rawResult.r()
                // Logout runs on every failed login, whatever the error.
                SessionManager.getInstance().logout()
            }
        }
    }

}
