/*
 * A local data source for this feature that holds only a scheduler provider.
 */
package app.injector.mine

import app.data.repo.LocalDataSource as AppLocalDataSource
import app.scheduler.SchedulerProvider

class LocalDataSource(private val schedulers: SchedulerProvider) : AppLocalDataSource {
}
