/*
 * Supplies a PostRepository built from remote and local post sources, plus a PublishViewModel
 * taken from the PublishFragment's view-model store. The method names say search, but the types
 * are publishing ones. The factory receives this repository and a CommunityRepository2 injected
 * from elsewhere in the graph.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.api.ServiceManager
import app.community.repo.CommunityRepository2
import app.di.scope.ActivityScope
import app.post.repo.PostLocalDataSource
import app.post.repo.PostRemoteDataSource
import app.post.repo.PostRepository
import app.post.repo.PublishFragment
import app.post.repo.PublishViewModel
import app.post.repo.PublishViewModelFactory
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class SearchModule2 {
    @ActivityScope
    @Provides
    fun provideSearchRepository(serviceManager: ServiceManager,
                                    schedulerProvider: SchedulerProvider): PostRepository{
        // Both sources share the SchedulerProvider instance injected here.
        return PostRepository(PostRemoteDataSource(serviceManager, schedulerProvider), PostLocalDataSource(schedulerProvider))
    }

    @ActivityScope
    @Provides
    fun provideSearchViewModel(fragment: PublishFragment, repository: PostRepository, contentRepo:CommunityRepository2, schedulerProvider: SchedulerProvider): PublishViewModel{
        return ViewModelProviders.of(fragment, PublishViewModelFactory(repository, contentRepo, schedulerProvider))[PublishViewModel::class.java]
    }
}
