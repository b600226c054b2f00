/*
 * Dagger module that yields PostDetailFragment's PostDetailPresenter. It looks the presenter up in
 * the fragment's ViewModelProvider, using PostDetailViewModelFactory over a CommunityRepository2
 * and a scheduler from the graph.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.community.repo.CommunityRepository2
import app.di.scope.ActivityScope
import app.post.detail.PostDetailFragment
import app.post.detail.PostDetailPresenter
import app.post.detail.PostDetailViewModelFactory
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class MessagesModule {

    @Provides
    @ActivityScope
    fun provideRepository(
        fragment: PostDetailFragment,
        repository: CommunityRepository2,
        schedulerProvider: SchedulerProvider
    ): PostDetailPresenter {

        // PostDetailPresenter is requested as a ViewModel class; an instance already stored for
        // the fragment is returned as is.
        return ViewModelProviders.of(
            fragment,
            PostDetailViewModelFactory(repository, schedulerProvider)
        )[PostDetailPresenter::class.java]
    }
}
