/*
 * Holds a SchedulerProvider and implements LocalDataSource, declaring no members.
 */
package app.channel.category.viewmodel

import app.data.repo.LocalDataSource
import app.scheduler.SchedulerProvider

class ViewModelFactory(val schedulers: SchedulerProvider) : LocalDataSource {

}
