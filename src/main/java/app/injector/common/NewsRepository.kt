/*
 * Gives the view model the channel list, reading only from the remote source.
 */
package app.injector.common

import app.data.repo.DualSourceRepository
import arrow.core.Either
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.ChannelCategoryResp
import io.reactivex.Flowable

class NewsRepository constructor(
  remoteDataSource: NewsRemoteDataSourceImpl,
  localDataSource: NewsLocalDataSourceImpl)
  : DualSourceRepository<NewsRemoteDataSourceImpl, NewsLocalDataSourceImpl>(remoteDataSource, localDataSource) {

  /**
   * 获取可编辑频道列表
   */
  fun getCategories(sessionId: String?): Flowable<Either<Errors, ChannelCategoryResp>> {
    // A null session id is sent as an empty string.
    return remoteDataSource.fetchCategories(sessionId ?: "")
  }

}
