/*
 * Wraps a stream error as a failed praise Result.
 */
package app.feed.insert

import app.data.result.Result
import io.reactivex.functions.Function

object PraiseErrorMapper : Function<Throwable, Result<String>> {
    override fun apply(throwable: Throwable): Result<String> = Result.failure(throwable)
}
