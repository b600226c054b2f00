/*
 * Supplies the comment screen's view model to Dagger by asking the fragment's view-model store for
 * it, so the instance lives with the fragment.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.comment.viewmodel.CommentViewModel
import app.comment.viewmodel.CommentViewModelFactory
import app.comment.viewmodel.UserCommentFragment
import app.community.repo.CommunityRepository2
import app.di.scope.ActivityScope
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class ContentModule {
    @ActivityScope
    @Provides
    fun provideContentViewModel(fragment: UserCommentFragment, repository: CommunityRepository2, schedulerProvider: SchedulerProvider): CommentViewModel {
        // If the fragment already holds a CommentViewModel, that one is returned and the new
        // factory is not used.
        return ViewModelProviders.of(fragment, CommentViewModelFactory(repository, schedulerProvider))[CommentViewModel::class.java]
    }
}
