/*
 * Wraps a remote and a local post source in the shared dual-source base; fetchPosts goes straight
 * to the remote source and returns its Flowable unchanged.
 */
package app.post.list

import app.data.repo.DualSourceRepository
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.PostEntity
import arrow.core.Either
import io.reactivex.Flowable

class PostRepository(
        remoteDataSource: PostRemoteDataSource,
        localDataSource: PostListModule) : DualSourceRepository<PostRemoteDataSource, PostListModule>(remoteDataSource, localDataSource) {

    fun fetchPosts(sessionId: String, userId: String, page: Int): Flowable<Either<Errors, List<PostEntity>>> =
            remoteDataSource.fetchPosts(sessionId, userId, page)
}
