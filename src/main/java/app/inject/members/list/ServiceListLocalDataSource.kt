/*
 * Local data source for the service list, holding a scheduler provider.
 */
package app.inject.members.list

import app.data.repo.LocalDataSource
import app.scheduler.SchedulerProvider

class ServiceListLocalDataSource(private val schedulers: SchedulerProvider) : LocalDataSource
