package app.data.repo

/** 本地数据源的标记接口。 */
interface LocalDataSource
