package app.service.detail

/** The names ContactsModule builds the service detail sources under. */
typealias RemoteDataSource = ServiceDetailRemoteDataSource

typealias LocalDataSource = ServiceDetailLocalDataSource
