/*
 * Local data source for the news repository; it declares no members of its own.
 */
package app.injector.common

import app.data.repo.LocalDataSource
import app.scheduler.SchedulerProvider

class NewsLocalDataSourceImpl constructor(private val schedulers: SchedulerProvider) : LocalDataSource
