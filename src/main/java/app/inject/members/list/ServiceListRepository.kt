/*
 * Repository for the service list that answers loadServiceList from the remote source, passing the
 * id through and returning its Flowable of Either unchanged.
 */
package app.inject.members.list

import app.data.repo.DualSourceRepository
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.ServiceItemEntity
import io.reactivex.Flowable

class ServiceListRepository(
        remoteDataSource: ServiceListRemoteDataSource,
        localDataSource: ServiceListLocalDataSource
) : DualSourceRepository<ServiceListRemoteDataSource, ServiceListLocalDataSource>(remoteDataSource, localDataSource) {

    fun loadServiceList(id: String): Flowable<arrow.core.Either<Errors, List<ServiceItemEntity>>> {
        return remoteDataSource.loadContentServices(id)
    }
}
