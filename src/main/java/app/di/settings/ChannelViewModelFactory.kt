/*
 * ViewModelProvider factory that returns a ChannelCategoryViewModel for every requested class,
 * using an unchecked cast to T.
 */
package app.di.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.scheduler.SchedulerProvider

class ChannelViewModelFactory(
    private val repository: ChannelRepository,
    private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T = ChannelCategoryViewModel(repository, schedulerProvider) as T
}
