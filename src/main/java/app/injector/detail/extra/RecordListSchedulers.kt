/*
 * Keeps a SchedulerProvider and implements LocalDataSource, declaring no members of its own.
 */
package app.injector.detail.extra

import app.data.repo.LocalDataSource
import app.scheduler.SchedulerProvider

class RecordListSchedulers(private val schedulers: SchedulerProvider) : LocalDataSource
