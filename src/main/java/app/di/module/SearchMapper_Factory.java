/*
 * Creates a NewsRepository by handing a ServiceManager and a SchedulerProvider to
 * NewsModule.provideRepository. SearchPresenter_Factory, built on the same NewsModule type, takes
 * a NewsRepository through its mapperProvider, so this factory's product matches that input.
 */
package app.di.module;

import app.api.ServiceManager;
import app.injector.common.NewsRepository;
import app.scheduler.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchMapper_Factory implements Factory<NewsRepository> {
  public final NewsModule module;

  public final Provider<ServiceManager> clientProvider;

  public final Provider<SchedulerProvider> configProvider;

  public SearchMapper_Factory(NewsModule module, Provider<ServiceManager> clientProvider,
      Provider<SchedulerProvider> configProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public NewsRepository get() {
    // Both providers are read on each call before the module method, and the result is not stored.
    return proxyProvideSearchMapper(module, clientProvider.get(), configProvider.get());
  }

  public static SearchMapper_Factory create(NewsModule module,
      Provider<ServiceManager> clientProvider, Provider<SchedulerProvider> configProvider) {
    return new SearchMapper_Factory(module, clientProvider, configProvider);
  }

  public static NewsRepository proxyProvideSearchMapper(NewsModule instance, ServiceManager client,
      SchedulerProvider config) {
    // A null NewsRepository from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideRepository(client, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
