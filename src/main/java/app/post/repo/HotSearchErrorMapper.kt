/*
 * Wraps any Throwable in a failed hot-search Result, so onErrorReturn hands errors to the
 * subscriber as values.
 */
package app.post.repo

import app.data.result.Result
import com.altetia.bj.etown.model.bean.HotSearchBean
import io.reactivex.functions.Function

internal object HotSearchErrorMapper : Function<Throwable, Result<List<HotSearchBean>>> {
    override fun apply(it: Throwable): Result<List<HotSearchBean>> {
        return Result.failure(it)
    }
}
