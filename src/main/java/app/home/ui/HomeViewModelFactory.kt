/*
 * Builds the home view model from the given repository and scheduler provider for the lifecycle
 * ViewModelProvider.
 */
package app.home.ui

import app.community.repo.CommunityRepository2
import app.scheduler.SchedulerProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class HomeViewModelFactory(private val repository: CommunityRepository2,
                           private val schedulerProvider: SchedulerProvider) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The modelClass argument is ignored, and any requested class gets a HomeViewModel through
        // an unchecked cast.
        return HomeViewModel(repository,schedulerProvider) as T
    }
}
