/*
 * Dagger module that supplies PostCommentFragment's NewsCommentViewModel through
 * NewsCommentViewModelFactory. It uses a CommunityRepository2 and a scheduler that are already
 * bound in the component.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.channel.post.comment.NewsCommentViewModel
import app.channel.post.comment.NewsCommentViewModelFactory
import app.channel.post.comment.PostCommentFragment
import app.community.repo.CommunityRepository2
import app.di.scope.ActivityScope
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class ProfileModule {
    @Provides
    @ActivityScope
    fun provideRepository(
        fragment: PostCommentFragment,
        repository: CommunityRepository2,
        schedulerProvider: SchedulerProvider
    ): NewsCommentViewModel {

        // The factory is consulted only when the fragment's store lacks a NewsCommentViewModel.
        return ViewModelProviders.of(
            fragment,
            NewsCommentViewModelFactory(repository, schedulerProvider)
        )[NewsCommentViewModel::class.java]
    }
}
