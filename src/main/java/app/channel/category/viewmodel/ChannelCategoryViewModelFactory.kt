/*
 * Builds ChannelCategoryViewModel instances for the Android ViewModelProvider, handing each one
 * the same repository and scheduler provider that the factory was given.
 */
package app.channel.category.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.scheduler.SchedulerProvider

class ChannelCategoryViewModelFactory(
    private val repository: ChannelEditRepository,
    private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ChannelCategoryViewModel(repository, schedulerProvider) as T
    }
}
