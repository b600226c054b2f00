/*
 * Local data source for auth; it holds schedulers and adds no members.
 */
package app.auth.data

import app.scheduler.SchedulerProvider

class LocalDataSource (
    val schedulers: SchedulerProvider
) : app.data.repo.LocalDataSource {
}
