/*
 * Local data source for login that holds a scheduler provider and declares no members of its own.
 */
package account.login.data

import app.data.repo.LocalDataSource
import app.scheduler.SchedulerProvider

class LoginLocalDataSource(
    private val schedulers: SchedulerProvider,
) : LocalDataSource
