/*
 * Local data source for services that holds schedulers and adds no members.
 */
package app.inject.members

import app.data.repo.LocalDataSource
import app.scheduler.SchedulerProvider

class ServiceLocalDataSource(private val schedulers: SchedulerProvider) : LocalDataSource
