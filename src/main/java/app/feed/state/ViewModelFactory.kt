package app.feed.state

import app.community.repo.CommunityRepository2
import app.scheduler.SchedulerProvider
import androidx.lifecycle.ViewModel as f0
import androidx.lifecycle.ViewModelProvider as g0

class ViewModelFactory constructor(private val repository: NewsRepository,
                                   private val contentRepo: CommunityRepository2,
                                   private val schedulerProvider: SchedulerProvider):
        g0.Factory{

    /**
     * Ignores modelClass and always builds a SearchViewModel from the three injected dependencies,
     * so the cast to T is unchecked.
     */
    override fun <T : f0> create(modelClass: Class<T>): T = SearchViewModel(repository, contentRepo, schedulerProvider) as T

}
