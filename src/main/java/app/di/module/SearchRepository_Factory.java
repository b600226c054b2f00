/*
 * Creates a ServiceRepository from a ServiceManager and a SchedulerProvider via
 * DetailsModule.provideRepository. The module reference never changes after construction. The
 * providers are consulted anew on each get().
 */
package app.di.module;

import app.api.ServiceManager;
import app.inject.members.ServiceRepository;
import app.scheduler.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchRepository_Factory implements Factory<ServiceRepository> {
  public final DetailsModule module;

  public final Provider<ServiceManager> clientProvider;

  public final Provider<SchedulerProvider> configProvider;

  public SearchRepository_Factory(DetailsModule module, Provider<ServiceManager> clientProvider,
      Provider<SchedulerProvider> configProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ServiceRepository get() {
    // The client is obtained before the scheduler, and both are obtained before the module is
    // called.
    return proxyProvideSearchRepository(module, clientProvider.get(), configProvider.get());
  }

  public static SearchRepository_Factory create(DetailsModule module,
      Provider<ServiceManager> clientProvider, Provider<SchedulerProvider> configProvider) {
    return new SearchRepository_Factory(module, clientProvider, configProvider);
  }

  public static ServiceRepository proxyProvideSearchRepository(DetailsModule instance,
      ServiceManager client, SchedulerProvider config) {
    // A null from provideRepository is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideRepository(client, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
