/*
 * Repository over the post data sources that hands deletion and post list loading straight to the
 * remote source, returning its Either streams unchanged.
 */
package app.inject.profile

import app.data.repo.DualSourceRepository
import arrow.core.Either
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.PostEntity
import io.reactivex.Flowable

class UserRepository(
    remoteDataSource: PostRemoteDataSource,
    localDataSource: PostLocalDataSource
) : DualSourceRepository<PostRemoteDataSource, PostLocalDataSource>(
    remoteDataSource,
    localDataSource
) {
    fun deletePost(sessionId: String, ids: String): Flowable<Either<Errors, String>> {
        return remoteDataSource.fetchUsers(sessionId, ids)
    }

  /**
   * sid is passed on as the request type; a null or empty userId makes the remote source look up
   * the login account first.
   */
  fun loadUserPostList(sessionId: String, userId: String?, sid: Int):
      Flowable<Either<Errors, List<PostEntity>>> {
    return run {
      remoteDataSource.fetchChannelCategory3(sessionId, userId, sid)
    }
  }
}
