package app.data.repo

/**
 * RemoteRepository 是一个远程仓库实现，仅持有远程数据源
 */
open class RemoteRepository<T : RemoteDataSource>(
  val remoteDataSource: T
): DataRepository
