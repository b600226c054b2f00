package app.data.repo

/**
 * DualSourceRepository 是一个双源仓库实现，同时持有远程数据源和本地数据源。
 **/
open class DualSourceRepository<T : RemoteDataSource, R : LocalDataSource>(
  val remoteDataSource: T,
  val localDataSource: R
): DataRepository
