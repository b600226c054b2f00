/*
 * Dagger module for PostListFragment. It assembles a PostRepository from PostRemoteDataSource and
 * a PostListModule instance once per activity-scoped component, and joins it with a
 * CommunityRepository2 from the graph in PostListViewModelFactory. The PostListViewModel is
 * retrieved from the fragment's ViewModelProvider.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.api.ServiceManager
import app.community.repo.CommunityRepository2
import app.di.scope.ActivityScope
import app.post.list.PostListFragment
import app.post.list.PostListModule
import app.post.list.PostListViewModel
import app.post.list.PostListViewModelFactory
import app.post.list.PostRemoteDataSource
import app.post.list.PostRepository
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class UserPostsModule {

    @Provides
    @ActivityScope
    fun provideRepository(
        userPostManager: ServiceManager,
        schedulerProvider: SchedulerProvider
    ): PostRepository {
        // PostListModule is constructed directly with the scheduler as the repository's second
        // argument. Only the remote source gets the ServiceManager.
        return PostRepository(
            PostRemoteDataSource(userPostManager, schedulerProvider),
            PostListModule(schedulerProvider)
        )
    }

    @Provides
    @ActivityScope
    fun provideViewModel(
        fragment: PostListFragment,
        userRepo: PostRepository,
        contentRepo: CommunityRepository2,
        schedulerProvider: SchedulerProvider
    ): PostListViewModel {

        // The factory receives userRepo before contentRepo. If the fragment already holds a
        // PostListViewModel, that one is returned instead.
        return ViewModelProviders.of(
            fragment,
            PostListViewModelFactory(userRepo, contentRepo, schedulerProvider)
        )[PostListViewModel::class.java]
    }
}
