/*
 * Builds the news repository and the search view model for SearchActivity. The view model depends
 * on two repositories. NewsRepository is provided here, and CommunityRepository2 must come from
 * another module, so both must resolve before provideSearchViewModel runs. Both results are cached
 * per ScreenScope component.
 */
package app.di.factory.home

import androidx.lifecycle.ViewModelProviders
import app.api.ServiceManager
import app.scheduler.SchedulerProvider
import app.community.repo.CommunityRepository2
import app.feed.state.NewsRemoteDataSource
import app.feed.state.NewsRepository
import app.feed.state.SchedulerHolder
import app.feed.state.SearchViewModel
import app.feed.state.ViewModelFactory
import app.di.scope.ScreenScope
import com.altetia.bj.etown.ui.search.SearchActivity
import dagger.Module
import dagger.Provides

/**
 * Provides the repository and view model for [SearchActivity].
 */
@Module
class SearchModule {

    @ScreenScope
    @Provides
    fun provideSearchRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider): NewsRepository {
        // The repository's second argument is a SchedulerHolder wrapping the same scheduler
        // provider that the remote source uses.
        return NewsRepository(NewsRemoteDataSource(serviceManager, schedulerProvider), SchedulerHolder(schedulerProvider))
    }

    @ScreenScope
    @Provides
    fun provideSearchViewModel(activity: SearchActivity, repository: NewsRepository, contentRepo: CommunityRepository2, schedulerProvider: SchedulerProvider):
            SearchViewModel {
        // The factory's argument order is news repository, community repository, then scheduler
        // provider. It is used only when the activity has no retained SearchViewModel.
        return ViewModelProviders.of(activity, ViewModelFactory(repository, contentRepo, schedulerProvider)).get(SearchViewModel::class.java)
    }

}
