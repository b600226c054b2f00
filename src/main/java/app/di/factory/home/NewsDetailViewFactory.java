/*
 * Builds NewsDetailCommentViewModel for NewsDetailActivity. It resolves the activity, a
 * CommunityRepository2 and a SchedulerProvider and passes them to
 * NewsDetailModule.provideNewsDetailViewModel. The static provideNewsDetailView carries the module
 * call and the null check, so get() and direct callers behave the same. MainPresenterFactory and
 * SplashViewFactory take the same repository and scheduler types alongside their own activity.
 */
package app.di.factory.home;

import app.community.repo.CommunityRepository2;
import app.news.detail.comment.NewsDetailCommentViewModel;
import app.scheduler.SchedulerProvider;
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewsDetailViewFactory implements Factory<NewsDetailCommentViewModel> {
  public final NewsDetailModule module;
  public final Provider<NewsDetailActivity> activityProvider;
  /**
   * Supplies the CommunityRepository2 handed to the module as navigator.
   */
  public final Provider<CommunityRepository2> navigatorProvider;
  public final Provider<SchedulerProvider> repositoryProvider;

  public NewsDetailViewFactory(NewsDetailModule module,
      Provider<NewsDetailActivity> activityProvider,
      Provider<CommunityRepository2> navigatorProvider,
      Provider<SchedulerProvider> repositoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.navigatorProvider = navigatorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override public NewsDetailCommentViewModel get() {
    // The three providers are resolved on each call, activity first, before the module runs.
    return provideNewsDetailView(module, activityProvider.get(), navigatorProvider.get(), repositoryProvider.get());
  }

  public static NewsDetailViewFactory create(NewsDetailModule module,
      Provider<NewsDetailActivity> activityProvider,
      Provider<CommunityRepository2> navigatorProvider,
      Provider<SchedulerProvider> repositoryProvider) {
    return new NewsDetailViewFactory(module, activityProvider, navigatorProvider, repositoryProvider);
  }

  public static NewsDetailCommentViewModel provideNewsDetailView(NewsDetailModule module,
      NewsDetailActivity view, CommunityRepository2 navigator,
      SchedulerProvider schedulerProvider) {
    // A null result becomes a NullPointerException.
    return Preconditions.checkNotNull(module.provideNewsDetailViewModel(view, navigator, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
