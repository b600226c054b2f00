/*
 * Local data source that only holds a scheduler provider; NewsRepository takes it as its local
 * source.
 */
package app.feed.state

import app.data.repo.LocalDataSource
import app.scheduler.SchedulerProvider

class SchedulerHolder(
    private val schedulers: SchedulerProvider
) : LocalDataSource {

}
