/*
 * Declares a class that holds a SchedulerProvider and implements LocalDataSource, with no body.
 */
package app.feed

import app.scheduler.SchedulerProvider
import app.data.repo.LocalDataSource

class FeedSchedulers(private val schedulers: SchedulerProvider): LocalDataSource
