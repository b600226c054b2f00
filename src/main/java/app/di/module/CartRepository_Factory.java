/*
 * Creates a ServiceListRepository by passing a ServiceManager and a SchedulerProvider, each taken
 * from its provider, to SearchModule.provideRepository. The SearchModule-based
 * ServiceListViewModel factory in this package takes a ServiceListRepository through its
 * storeProvider. A repository built here is therefore the kind of input that factory expects.
 */
package app.di.module;

import app.api.ServiceManager;
import app.inject.members.list.ServiceListRepository;
import app.scheduler.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CartRepository_Factory implements Factory<ServiceListRepository> {
  public final SearchModule module;

  public final Provider<ServiceManager> clientProvider;

  public final Provider<SchedulerProvider> configProvider;

  public CartRepository_Factory(SearchModule module, Provider<ServiceManager> clientProvider,
      Provider<SchedulerProvider> configProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ServiceListRepository get() {
    // The client is fetched before the scheduler, and both are fetched before the module runs.
    return proxyProvideCartRepository(module, clientProvider.get(), configProvider.get());
  }

  public static CartRepository_Factory create(SearchModule module,
      Provider<ServiceManager> clientProvider, Provider<SchedulerProvider> configProvider) {
    return new CartRepository_Factory(module, clientProvider, configProvider);
  }

  public static ServiceListRepository proxyProvideCartRepository(SearchModule instance,
      ServiceManager client, SchedulerProvider config) {
    // A null repository from the module turns into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideRepository(client, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
