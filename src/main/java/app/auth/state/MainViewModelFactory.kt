/*
 * Builds MainViewModel instances for ViewModelProvider, passing along the repository and scheduler
 * provider given to this factory.
 */
package app.auth.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.community.repo.CommunityRepository2
import app.scheduler.SchedulerProvider

class MainViewModelFactory(
    private val repository: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always returns a new MainViewModel cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MainViewModel(
            repository,
            schedulerProvider
        ) as T
    }
}
