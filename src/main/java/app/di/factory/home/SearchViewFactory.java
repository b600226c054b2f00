/*
 * Builds SearchViewModel via SearchModule.provideSearchViewModel from four inputs: a
 * SearchActivity, a NewsRepository, a CommunityRepository2 and a SchedulerProvider. Every other
 * view model factory here takes three. The extra input is NewsRepository, the type
 * SearchPresenterFactory builds from the same module type. get() resolves all four providers and
 * hands them to the static provideSearchView, which enforces a non-null result.
 */
package app.di.factory.home;

import app.community.repo.CommunityRepository2;
import app.feed.state.NewsRepository;
import app.feed.state.SearchViewModel;
import app.scheduler.SchedulerProvider;
import com.altetia.bj.etown.ui.search.SearchActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchViewFactory implements Factory<SearchViewModel> {
  public final SearchModule module;
  public final Provider<SearchActivity> activityProvider;
  /**
   * Supplies the NewsRepository passed to the module as controller.
   */
  public final Provider<NewsRepository> presenterProvider;
  /**
   * Supplies the CommunityRepository2 passed to the module as navigator.
   */
  public final Provider<CommunityRepository2> navigatorProvider;
  public final Provider<SchedulerProvider> repositoryProvider;

  public SearchViewFactory(SearchModule module, Provider<SearchActivity> activityProvider,
      Provider<NewsRepository> presenterProvider,
      Provider<CommunityRepository2> navigatorProvider,
      Provider<SchedulerProvider> repositoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.presenterProvider = presenterProvider;
    this.navigatorProvider = navigatorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override public SearchViewModel get() {
    // The resolution order is activity, repository, navigator, scheduler. The module runs only
    // after all four providers return.
    return provideSearchView(module, activityProvider.get(), presenterProvider.get(), navigatorProvider.get(), repositoryProvider.get());
  }

  public static SearchViewFactory create(SearchModule module, Provider<SearchActivity> activityProvider,
      Provider<NewsRepository> presenterProvider,
      Provider<CommunityRepository2> navigatorProvider,
      Provider<SchedulerProvider> repositoryProvider) {
    return new SearchViewFactory(module, activityProvider, presenterProvider, navigatorProvider, repositoryProvider);
  }

  public static SearchViewModel provideSearchView(SearchModule module, SearchActivity view,
      NewsRepository controller, CommunityRepository2 navigator,
      SchedulerProvider schedulerProvider) {
    return Preconditions.checkNotNull(module.provideSearchViewModel(view, controller, navigator, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
