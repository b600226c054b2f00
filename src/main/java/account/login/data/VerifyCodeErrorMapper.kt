/*
 * Wraps any stream error as a failed Result of String for onErrorReturn.
 */
package account.login.data

import app.data.result.Result
import io.reactivex.functions.Function

object VerifyCodeErrorMapper : Function<Throwable, Result<String>> {
    override fun apply(it: Throwable): Result<String> {
        return Result.failure(it)
    }
}
