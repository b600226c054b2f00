/*
 * Fetches the services of one column from the content service and turns each response into an
 * Either of error or item list. The network call subscribes on the io scheduler, and results are
 * observed, and mapped, on the UI scheduler.
 */
package app.inject.members.list

import app.data.repo.RemoteDataSource
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.ServiceItemEntity
import app.api.ServiceManager
import app.scheduler.SchedulerProvider
import io.reactivex.Flowable
import io.reactivex.functions.Function

class ServiceListRemoteDataSource(
        private val serviceManager: ServiceManager,
        private val schedulers: SchedulerProvider
) : RemoteDataSource {

    fun loadContentServices(id: String): Flowable<arrow.core.Either<Errors, List<ServiceItemEntity>>> {
        return serviceManager.contentService
                .getListByColumnId(id)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .map(ResponseToEitherMapper)
    }

    object ResponseToEitherMapper: Function<BaseResp<List<ServiceItemEntity>>, arrow.core.Either<Errors.SimpleMessageError, List<ServiceItemEntity>>> {
        override fun apply(it: BaseResp<List<ServiceItemEntity>>): arrow.core.Either<Errors.SimpleMessageError, List<ServiceItemEntity>> {
            // code 200 carries the data, anything else becomes an error
            return if (it.code == 200) {
                arrow.core.Either.right(it.data)
            } else {
                // For example, code 404 with msg "none" becomes a Left whose text is "[code=404,
                // msg=none]".
                arrow.core.Either.left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }
}
