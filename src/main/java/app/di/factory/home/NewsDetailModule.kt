/*
 * Supplies NewsDetailActivity's view model, scoped per ScreenScope component. NewsDetailViewModel
 * is an import alias for NewsDetailCommentViewModel. CommunityRepository2 is not provided here, so
 * the enclosing graph must bind it.
 */
package app.di.factory.home

import androidx.lifecycle.ViewModelProviders
import app.scheduler.SchedulerProvider
import app.community.repo.CommunityRepository2
import app.news.detail.comment.NewsDetailCommentViewModel as NewsDetailViewModel
import app.news.detail.comment.NewsDetailViewModelFactory
import app.di.scope.ScreenScope
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import dagger.Module
import dagger.Provides

/**
 * Provides the view model for [NewsDetailActivity].
 */
@Module
class NewsDetailModule {

    @ScreenScope
    @Provides
    fun provideNewsDetailViewModel(activity: NewsDetailActivity, repository: CommunityRepository2, schedulerProvider: SchedulerProvider):
            NewsDetailViewModel {
        // If the activity's ViewModelStore already holds one, the existing
        // NewsDetailCommentViewModel is returned, and the factory is only used on first creation.
        return ViewModelProviders.of(activity, NewsDetailViewModelFactory(repository, schedulerProvider)).get(NewsDetailViewModel::class.java)
    }

}
