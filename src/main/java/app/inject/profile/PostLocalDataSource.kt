/*
 * Local data source with no members beyond its scheduler provider.
 */
package app.inject.profile

import app.data.repo.LocalDataSource
import app.scheduler.SchedulerProvider

class PostLocalDataSource(val schedulers: SchedulerProvider) : LocalDataSource {
}
