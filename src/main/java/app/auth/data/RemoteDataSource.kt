/*
 * Fetches three kinds of footprint data (live, news and post) from the user service. Each fetch
 * sends a prebuilt request body, does the network work on the io scheduler and delivers results on
 * the ui scheduler. It wraps every response in an Either, so callers handle failure as a value
 * rather than as a stream error.
 */
package app.auth.data

import arrow.core.Either
import app.api.ServiceManager
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.TraceLiveResp
import com.altetia.bj.etown.model.resp.TraceNewsResp
import com.altetia.bj.etown.model.resp.TracePostResp
import app.scheduler.SchedulerProvider
import io.reactivex.Flowable
import okhttp3.RequestBody

class RemoteDataSource ( val serviceManager: ServiceManager,
                         val schedulers: SchedulerProvider
) : app.data.repo.RemoteDataSource {

    /**
     * Only code 200 counts as success and yields Right(resp.data). Any other code yields Left with
     * a SimpleMessageError that carries the code and message, for example "[code=500, msg=...]".
     * Transport errors are not mapped here; they still reach the subscriber as stream errors.
     */
    fun fetchLive(body: RequestBody): Flowable<Either<Errors, TraceLiveResp>> =
        serviceManager.userService.getFootPrintLive(body)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map { resp ->
                if (resp.code == 200)
                    Either.right(resp.data)
                else
                    Either.left(
                        Errors.SimpleMessageError("[code=${resp.code}, msg=${resp.msg}]")
                    )
            }

    /**
     * Same flow as fetchLive, but against the news footprint endpoint.
     */
    fun fetchNews(body: RequestBody): Flowable<Either<Errors, TraceNewsResp>> =
        serviceManager.userService.getFootPrintNews(body)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map { resp ->
                if (resp.code == 200)
                    Either.right(resp.data)
                else
                    Either.left(
                        Errors.SimpleMessageError("[code=${resp.code}, msg=${resp.msg}]")
                    )
            }

    /**
     * Same flow as fetchLive, but against the post footprint endpoint.
     */
    fun fetchPost(body: RequestBody): Flowable<Either<Errors, TracePostResp>> =
        serviceManager.userService.getFootPrintPost(body)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map { resp ->
                if (resp.code == 200)
                    Either.right(resp.data)
                else
                    Either.left(
                        Errors.SimpleMessageError("[code=${resp.code}, msg=${resp.msg}]")
                    )
            }

}
