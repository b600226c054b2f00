/*
 * Local data source that holds a scheduler provider and declares no members of its own.
 */
package app.epass.active

import app.scheduler.SchedulerProvider

class LocalDataSource(val schedulers: SchedulerProvider) : app.data.repo.LocalDataSource {
}
