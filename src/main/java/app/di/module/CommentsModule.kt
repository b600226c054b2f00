/*
 * Dagger module whose single provider returns the PostViewModel for PlatePostFragment. It builds
 * that ViewModel from a CommunityRepository2 and a scheduler that the graph already supplies.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.community.repo.CommunityRepository2
import app.di.scope.ActivityScope
import app.feed.insert.PlatePostFragment
import app.feed.insert.PostViewModel
import app.feed.insert.PostViewModelFactory
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class CommentsModule {

    @Provides
    @ActivityScope
    fun provideRepository(
        fragment: PlatePostFragment,
        repository: CommunityRepository2,
        schedulerProvider: SchedulerProvider
    ): PostViewModel {

        // Reuses a PostViewModel already stored for the fragment; otherwise the factory creates
        // one.
        return ViewModelProviders.of(
            fragment,
            PostViewModelFactory(repository, schedulerProvider)
        )[PostViewModel::class.java]
    }

}
