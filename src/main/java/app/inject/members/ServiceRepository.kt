/*
 * Repository for the service page that holds both remote and local sources but loads categories
 * only from the remote one.
 */
package app.inject.members

import app.data.repo.DualSourceRepository
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.ServiceCategoryEntity
import arrow.core.Either
import io.reactivex.Flowable

/**
 * 软件服务页面中心仓库.
 */
class ServiceRepository(remoteDataSource: ServiceRemoteDataSource,
                        localDataSource: ServiceLocalDataSource)
    : DualSourceRepository<ServiceRemoteDataSource, ServiceLocalDataSource>(remoteDataSource, localDataSource) {

    /**
     * Returns the remote Flowable unchanged, keeping its io/ui scheduling and Either mapping.
     */
    fun loadAllServices(sessionId: String): Flowable<Either<Errors, List<ServiceCategoryEntity>>> {
        return remoteDataSource.fetchCategories(sessionId)
    }
}
