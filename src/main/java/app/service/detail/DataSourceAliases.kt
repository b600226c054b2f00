/*
 * Names the service-detail remote and local data sources RemoteDataSource and LocalDataSource.
 */
package app.service.detail

typealias RemoteDataSource = ServiceDetailRemoteDataSource

typealias LocalDataSource = ServiceDetailLocalDataSource
