/*
 * Turns any stream error into a failed post-list Result so the stream can end normally.
 */
package app.feed.insert

import app.data.result.Result
import com.altetia.bj.etown.model.entity.PostEntity
import io.reactivex.functions.Function

object PostListErrorMapper : Function<Throwable, Result<List<PostEntity>>> {
    override fun apply(throwable: Throwable): Result<List<PostEntity>> = Result.failure(throwable)
}
