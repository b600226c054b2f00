/*
 * Login repository that forwards each call to the remote data source and leaves the local source
 * unused by these methods. Only login adds behaviour: its results pass through a consumer that
 * updates the shared SessionManager before subscribers see them.
 */
package account.login.data

import app.data.repo.DualSourceRepository
import app.session.SessionManager
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.BindPhoneResp
import com.altetia.bj.etown.model.resp.LoginStateResp
import io.reactivex.Flowable
import arrow.core.Either
import io.reactivex.functions.Consumer

class LoginRepository constructor(
    remoteDataSource: LoginRemoteDataSource,
    localDataSource: LoginLocalDataSource
) : DualSourceRepository<LoginRemoteDataSource, LoginLocalDataSource>(remoteDataSource, localDataSource) {

    fun login(phone: String, code: String): Flowable<Either<Errors, String>> {
        // doOnNext runs the consumer on every emitted result before it reaches downstream, so the
        // session is set or cleared even if the subscriber ignores the value.
        return remoteDataSource.login(phone, code).doOnNext(LoginResultConsumer)
    }

    fun checkBindPhone(sessionId: String): Flowable<Either<Errors, LoginStateResp>> {
        return remoteDataSource.fetchLoginState(sessionId)
    }

    fun actionBind(sessionId: String, phone: String, code: String): Flowable<Either<Errors, BindPhoneResp>> {
        return remoteDataSource.bindPhone(sessionId, phone, code)
    }

    fun fetchVerifyCode(phone: String): Flowable<Either<Errors, String>> {
        return remoteDataSource.sendCode(phone)
    }

    // Stores the session id on success, clears the session on failure.
    private object LoginResultConsumer : Consumer<Either<out Errors, String>> {

        override fun accept(rawResult: Either<out Errors, String>) {
            // A result that is neither Either.Right nor Either.Left leaves the session unchanged.
            if (rawResult is Either.Right) {
                val sessionId = rawResult.b
                timber.log.Timber.d("actionBindPhone() succeeded")
                // The stored session id is the response data, which is the empty string when the
                // server returned null data.
                SessionManager.getInstance().sessionId = sessionId
            } else if (rawResult is Either.Left) {
                val errors = rawResult.a
                SessionManager.getInstance().logout()
            }
        }
    }

}
