/*
 * Binds the feed's repository and view model for an activity-scoped Dagger component. The
 * repository built here is injected into the view-model factory, and both share the same
 * SchedulerProvider.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.api.ServiceManager
import app.di.scope.ActivityScope
import app.feed.FeedRepository
import app.feed.FeedRemoteSource
import app.feed.FeedSchedulers
import app.feed.FeedViewModel
import app.feed.FeedViewModelFactory
import app.feed.NewsFeedFragment
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class FeedModule {
    /**
     * Because this is scoped, the component creates one repository, and every injection of
     * FeedRepository in that component gets the same object.
     */
    @ActivityScope
    @Provides
    fun provideFeedRepository(serviceManager: ServiceManager,
                                 schedulerProvider: SchedulerProvider): FeedRepository{
        return FeedRepository(FeedRemoteSource(serviceManager, schedulerProvider), FeedSchedulers(schedulerProvider))
    }

    @ActivityScope
    @Provides
    fun provideFeedViewModel(fragment: NewsFeedFragment, repository: FeedRepository, schedulerProvider: SchedulerProvider): FeedViewModel{
        return ViewModelProviders.of(fragment, FeedViewModelFactory(repository, schedulerProvider))[FeedViewModel::class.java]
    }
}
