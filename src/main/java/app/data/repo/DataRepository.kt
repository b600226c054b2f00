package app.data.repo

/**
 * DataRepository 是数据仓库的标记接口。
 */
interface DataRepository
