/*
 * Wraps any stream error as a failed login-state Result, so onErrorReturn can end the stream
 * normally.
 */
package account.login.data

import app.data.result.Result
import com.altetia.bj.etown.model.resp.LoginStateResp
import io.reactivex.functions.Function

object LoginStateErrorMapper : Function<Throwable, Result<LoginStateResp>> {
    override fun apply(it: Throwable): Result<LoginStateResp> {
        return Result.failure(it)
    }
}
