package app.injector.common

/** The names NewsModule builds the news sources under. */
typealias NewsRemoteDataSource = NewsRemoteDataSourceImpl

typealias NewsLocalDataSource = NewsLocalDataSourceImpl
