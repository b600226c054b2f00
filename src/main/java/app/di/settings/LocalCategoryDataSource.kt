/*
 * Local category source holding only schedulers; it declares no methods.
 */
package app.di.settings

import app.data.repo.LocalDataSource
import app.scheduler.SchedulerProvider

class LocalCategoryDataSource(val schedulers: SchedulerProvider) :
    LocalDataSource
