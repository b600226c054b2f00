/*
 * Converts the publish call's Either into a Result<Any>: the Right string becomes the success
 * payload and the Left Errors value becomes the failure cause.
 */
package app.post.repo

import app.data.result.Result
import com.altetia.bj.etown.model.Errors
import arrow.core.Either
import io.reactivex.functions.Function

internal object PublishResultMapper : Function<Either<Errors, String>, Result<Any>> {
    override fun apply(either: Either<Errors, String>): Result<Any> {
        return when (either) {
            is Either.Right -> {
                Result.success(either.b)
            }
            is Either.Left -> {
                Result.failure(either.a)
            }
        }
    }
}
