package app.data.repo

/**
 * SingleSourceRepository 是一个单源仓库实现，只持有一个数据源。
 */
open class SingleSourceRepository<T : LocalDataSource>(
  val remoteDataSource: T
): DataRepository
