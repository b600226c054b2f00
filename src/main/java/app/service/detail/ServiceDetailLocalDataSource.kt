/*
 * Local data source for service details with no operations of its own.
 */
package app.service.detail

import app.data.repo.LocalDataSource
import app.scheduler.SchedulerProvider

class ServiceDetailLocalDataSource(
    private val schedulers: SchedulerProvider
) : LocalDataSource {

}
