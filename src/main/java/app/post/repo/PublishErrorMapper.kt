/*
 * Wraps any Throwable from publishing in a failed Result<Any> for onErrorReturn.
 */
package app.post.repo

import app.data.result.Result
import io.reactivex.functions.Function

internal object PublishErrorMapper : Function<Throwable, Result<Any>> {
    override fun apply(it: Throwable): Result<Any> {
        return Result.failure(it)
    }
}
