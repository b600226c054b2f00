package app.data.repo

/** 远程数据源的标记接口。 */
interface RemoteDataSource
