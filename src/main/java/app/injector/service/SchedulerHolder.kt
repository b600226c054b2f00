/*
 * Wraps a SchedulerProvider and exposes it as a LocalDataSource.
 */
package app.injector.service

import app.data.repo.LocalDataSource
import app.scheduler.SchedulerProvider

class SchedulerHolder(val schedulers: SchedulerProvider) : LocalDataSource
