/*
 * Local data source for posts; it adds no members of its own to LocalDataSource.
 */
package app.post.repo

import app.data.repo.LocalDataSource
import app.scheduler.SchedulerProvider

class PostLocalDataSource(private val schedulers: SchedulerProvider) : LocalDataSource {

}
