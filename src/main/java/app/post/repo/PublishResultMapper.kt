package app.post.repo

import app.data.result.Result
import com.altetia.bj.etown.model.Errors
import fp.either.Either
import io.reactivex.functions.Function

/**
 * Right carries the server's string and becomes success; Left carries Errors and becomes failure.
 */
internal object PublishResultMapper : Function<Either<Errors, String>, Result<Any>> {
    override fun apply(either: Either<Errors, String>): Result<Any> {
        return when (either) {
            is Either.Right -> {
                Result.success(either.value)
            }
            is Either.Left -> {
                Result.failure(either.value)
            }
        }
    }
}
