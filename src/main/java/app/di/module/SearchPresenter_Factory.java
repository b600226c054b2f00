/*
 * Produces a NewsViewModel from a NewsFragment, a NewsRepository and a SchedulerProvider via
 * NewsModule.provideViewModel. The NewsRepository is read through mapperProvider on each call, so
 * it comes from whatever binding backs that provider, and this factory adds no caching.
 */
package app.di.module;

import app.injector.common.NewsFragment;
import app.injector.common.NewsRepository;
import app.injector.common.NewsViewModel;
import app.scheduler.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchPresenter_Factory implements Factory<NewsViewModel> {
  public final NewsModule module;

  public final Provider<NewsFragment> modelProvider;

  public final Provider<NewsRepository> mapperProvider;

  public final Provider<SchedulerProvider> configProvider;

  public SearchPresenter_Factory(NewsModule module, Provider<NewsFragment> modelProvider,
      Provider<NewsRepository> mapperProvider, Provider<SchedulerProvider> configProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.mapperProvider = mapperProvider;
    this.configProvider = configProvider;
  }

  @Override
  public NewsViewModel get() {
    // The fragment, the repository and the scheduler are fetched in that order, and each call
    // builds through the module again.
    return proxyProvideSearchPresenter(module, modelProvider.get(), mapperProvider.get(), configProvider.get());
  }

  public static SearchPresenter_Factory create(NewsModule module,
      Provider<NewsFragment> modelProvider, Provider<NewsRepository> mapperProvider,
      Provider<SchedulerProvider> configProvider) {
    return new SearchPresenter_Factory(module, modelProvider, mapperProvider, configProvider);
  }

  public static NewsViewModel proxyProvideSearchPresenter(NewsModule instance, NewsFragment model,
      NewsRepository mapper, SchedulerProvider config) {
    // If provideViewModel returns null, checkNotNull throws a NullPointerException with this text
    // rather than letting null reach the caller.
    return Preconditions.checkNotNull(instance.provideViewModel(model, mapper, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
