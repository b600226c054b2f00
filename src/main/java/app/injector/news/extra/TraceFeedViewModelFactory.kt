/*
 * Builds TraceFeedViewModel from the injected repository and scheduler provider for the lifecycle
 * ViewModel machinery, whatever class is requested, through an unchecked cast.
 */
package app.injector.news.extra

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.data.Repository
import app.scheduler.SchedulerProvider

class TraceFeedViewModelFactory(
    private val repository: Repository,
    private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TraceFeedViewModel(repository, schedulerProvider) as T
    }
}
