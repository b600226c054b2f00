/*
 * Wraps any error from the hot-search stream in a Result.failure holding the same throwable, for
 * onErrorReturn to emit.
 */
package app.home.ui

import app.data.result.Result
import com.altetia.bj.etown.model.bean.HotSearchBean
import io.reactivex.functions.Function

internal object HotSearchErrorMapper : Function<Throwable, Result<out List<HotSearchBean>>> {
    override fun apply(t: Throwable): Result<out List<HotSearchBean>> =
        Result.failure(t)
}
