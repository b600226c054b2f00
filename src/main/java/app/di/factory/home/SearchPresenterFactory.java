/*
 * Builds NewsRepository from a ServiceManager and a SchedulerProvider through
 * SearchModule.provideSearchRepository. get() resolves both providers and delegates to the static
 * provideSearchPresenter. SearchViewFactory uses the same SearchModule type and takes
 * NewsRepository as one of its inputs.
 */
package app.di.factory.home;

import app.api.ServiceManager;
import app.feed.state.NewsRepository;
import app.scheduler.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchPresenterFactory implements Factory<NewsRepository> {
  public final SearchModule module;
  /**
   * ServiceManager is the type CompositeRepositoryFactory produces from its three API providers.
   */
  public final Provider<ServiceManager> serviceProvider;
  public final Provider<SchedulerProvider> repositoryProvider;

  public SearchPresenterFactory(SearchModule module, Provider<ServiceManager> serviceProvider,
      Provider<SchedulerProvider> repositoryProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override public NewsRepository get() {
    return provideSearchPresenter(module, serviceProvider.get(), repositoryProvider.get());
  }

  public static SearchPresenterFactory create(SearchModule module,
      Provider<ServiceManager> serviceProvider, Provider<SchedulerProvider> repositoryProvider) {
    return new SearchPresenterFactory(module, serviceProvider, repositoryProvider);
  }

  public static NewsRepository provideSearchPresenter(SearchModule module, ServiceManager service,
      SchedulerProvider repository) {
    // Null from the module is rejected with a NullPointerException rather than injected.
    return Preconditions.checkNotNull(module.provideSearchRepository(service, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
