/*
 * Wraps any error reaching the community stream's onErrorReturn in a Result.failure that carries
 * the same throwable.
 */
package app.home.ui

import app.data.result.Result
import com.altetia.bj.etown.model.entity.CommunityEntity
import io.reactivex.functions.Function

internal object CommunityErrorMapper : Function<Throwable, Result<out List<CommunityEntity>>> {
    override fun apply(t: Throwable): Result<out List<CommunityEntity>> =
        Result.failure(t)
}
