/*
 * Builds SearchViewModel instances for Android's ViewModelProvider from both repositories and the
 * scheduler provider.
 */
package app.feed.state

import app.community.repo.CommunityRepository2
import app.scheduler.SchedulerProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory constructor(private val repository: NewsRepository,
                                   private val contentRepo: CommunityRepository2,
                                   private val schedulerProvider: SchedulerProvider):
        ViewModelProvider.Factory{

    /**
     * Ignores modelClass and always builds a SearchViewModel, so the unchecked cast holds only
     * when that class is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SearchViewModel(repository, contentRepo, schedulerProvider) as T

}
