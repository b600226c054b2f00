/*
 * Repository for service details that pairs the remote and local sources.
 */
package app.service.detail

import app.data.repo.DualSourceRepository
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.ServiceDetailEntity

class ServiceDetailRepository(
    remoteDataSource: ServiceDetailRemoteDataSource,
    localDataSource: ServiceDetailLocalDataSource
) : DualSourceRepository<ServiceDetailRemoteDataSource, ServiceDetailLocalDataSource>(remoteDataSource, localDataSource) {

    /**
     * Delegates straight to the remote source; the local source is not consulted here, so each
     * call starts a new remote request.
     */
    fun fetchDetail(id: String): io.reactivex.Flowable<arrow.core.Either<Errors, ServiceDetailEntity>> {
        return remoteDataSource.fetchDetail(id)
    }

}
