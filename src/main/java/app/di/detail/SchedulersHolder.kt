/*
 * Holds a SchedulerProvider as a LocalDataSource and adds no logic of its own.
 */
package app.di.detail

import app.data.repo.LocalDataSource
import app.scheduler.SchedulerProvider

class SchedulersHolder constructor(
        val schedulers: SchedulerProvider
) : LocalDataSource
