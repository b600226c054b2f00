/*
 * Fetches all service types for a session from the remote content service and turns each response
 * into an Either.
 */
package app.inject.members

import app.api.ServiceManager
import app.data.repo.RemoteDataSource
import app.scheduler.SchedulerProvider
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.ServiceCategoryEntity
import arrow.core.Either
import io.reactivex.Flowable
import io.reactivex.functions.Function

class ServiceRemoteDataSource(private val serviceManager: ServiceManager,
                              private val schedulers: SchedulerProvider) : RemoteDataSource {
    /**
     * The request runs on the io scheduler, and the results, including the mapping below, are
     * delivered on the ui scheduler.
     */
    fun fetchCategories(sessionId: String): Flowable<Either<Errors, List<ServiceCategoryEntity>>> {
        return serviceManager.contentService.getAllServiceType(sessionId)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .map(ServiceResponseMapper)
    }

    /**
     * Map [BaseResp] to [b].
     */
    object ServiceResponseMapper : Function<BaseResp<List<ServiceCategoryEntity>>, Either<Errors.SimpleMessageError, List<ServiceCategoryEntity>>> {
        override fun apply(it: BaseResp<List<ServiceCategoryEntity>>): Either<Errors.SimpleMessageError, List<ServiceCategoryEntity>> {
            // Only code 200 counts as success; any other code becomes a Left whose message carries
            // the code and msg, e.g. code 500 with msg "fail" gives "[code=500, msg=fail]".
            return when (it.code) {
                200 -> Either.right(it.data)
                else -> Either.left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }
}
