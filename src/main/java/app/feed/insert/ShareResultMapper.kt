/*
 * Turns a failed Either into a failed Result and a successful one into a successful Result.
 */
package app.feed.insert

import app.data.result.Result
import arrow.core.Either
import com.altetia.bj.etown.model.Errors
import io.reactivex.functions.Function

object ShareResultMapper : Function<Either<Errors, String>, Result<String>> {
    override fun apply(either: Either<Errors, String>): Result<String> =
        either.fold({ Result.failure(it) }, { Result.success(it) })
}
