package app.data.repo

/**
 * EmptyRepository 是一个空仓库实现。
 */
open class EmptyRepository: DataRepository
