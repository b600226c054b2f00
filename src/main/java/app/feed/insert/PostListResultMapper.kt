package app.feed.insert

import app.data.result.Result
import arrow.core.Either
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.PostEntity
import io.reactivex.functions.Function

/**
 * Left becomes Failure and Right becomes Success; an empty list is still a Success.
 */
object PostListResultMapper : Function<Either<Errors, List<PostEntity>>, Result<List<PostEntity>>> {
    override fun apply(either: Either<Errors, List<PostEntity>>): Result<List<PostEntity>> =
        either.fold({ Result.failure(it) }, { Result.success(it) })
}
