/*
 * Converts the repository's Either for hot searches into a Result: the Right list becomes success
 * and the Left Errors value becomes failure.
 */
package app.home.ui

import app.data.result.Result
import arrow.core.Either
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.bean.HotSearchBean
import io.reactivex.functions.Function

internal object HotSearchResultMapper: Function<Either<Errors, List<HotSearchBean>>, Result<List<HotSearchBean>>> {
    override fun apply(either: Either<Errors, List<HotSearchBean>>): Result<List<HotSearchBean>> {
        return when(either) {
            is Either.Right -> Result.success(either.b)
            is Either.Left -> Result.failure(either.a)
        }
    }
}
