/*
 * The welcome feature's local data source, holding only a scheduler provider.
 */
package app.welcome.data

import app.data.repo.LocalDataSource
import app.scheduler.SchedulerProvider

class WelcomeLocalSource(private val schedulers: SchedulerProvider) : LocalDataSource
