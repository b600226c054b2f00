/*
 * Identity repository whose validateIdentity passes each request straight to the remote source. It
 * never consults the local source held by the base class.
 */
package app.epass.active

import app.data.repo.DualSourceRepository
import com.altetia.bj.etown.model.Errors
import arrow.core.Either
import io.reactivex.Flowable

class IdentityRepository(
        remoteDataSource: RemoteDataSource,
        localDataSource: LocalDataSource)
    : DualSourceRepository<RemoteDataSource, LocalDataSource>(remoteDataSource, localDataSource) {

    fun validateIdentity(idCard: String, name: String, sessionId: String): Flowable<Either<Errors, Any>> {
        return remoteDataSource.validateIdentity(idCard, name, sessionId)
    }
}
