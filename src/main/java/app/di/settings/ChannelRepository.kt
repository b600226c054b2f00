/*
 * Supplies channel categories from the remote source only; the local source is passed to the base
 * class but never read here. A null session id is sent as an empty string.
 */
package app.di.settings

import app.data.repo.DualSourceRepository
import arrow.core.Either
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.ChannelCategoryResp
import io.reactivex.Flowable

class ChannelRepository(
    remoteDataSource: RemoteCategoryDataSource,
    localDataSource: LocalCategoryDataSource
) :
    DualSourceRepository<RemoteCategoryDataSource, LocalCategoryDataSource>(
        remoteDataSource,
        localDataSource
    ) {
    fun loadChannels(sessionId: String?): Flowable<Either<Errors, ChannelCategoryResp>> =
        remoteDataSource.fetchChannels(sessionId ?: "")
}
