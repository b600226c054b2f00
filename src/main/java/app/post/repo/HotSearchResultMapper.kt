/*
 * Converts the Either from the hot-search call into a Result: a Right carries the list into
 * success and a Left carries its Errors value into failure, and no other case exists.
 */
package app.post.repo

import app.data.result.Result
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.bean.HotSearchBean
import arrow.core.Either
import io.reactivex.functions.Function

internal object HotSearchResultMapper :
    Function<Either<Errors, List<HotSearchBean>>, Result<List<HotSearchBean>>> {

    override fun apply(either: Either<Errors, List<HotSearchBean>>): Result<List<HotSearchBean>> {
        return when (either) {
            is Either.Right -> Result.success(either.b)
            is Either.Left -> Result.failure(either.a)
        }
    }

}
