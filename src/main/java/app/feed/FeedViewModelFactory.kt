/*
 * Creates the feed view model from its repository and scheduler provider for ViewModelProvider.
 */
package app.feed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.scheduler.SchedulerProvider

class FeedViewModelFactory(
        private val repository: FeedRepository,
        private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {

    /**
     * Returns a FeedViewModel whatever modelClass asks for, cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return FeedViewModel(repository, schedulerProvider) as T
    }
}
