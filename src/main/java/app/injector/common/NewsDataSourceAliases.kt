/*
 * Lets code refer to the news data-source implementations by shorter alias names.
 */
package app.injector.common

typealias NewsRemoteDataSource = NewsRemoteDataSourceImpl

typealias NewsLocalDataSource = NewsLocalDataSourceImpl
