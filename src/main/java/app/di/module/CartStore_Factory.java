/*
 * Creates a ServiceDetailRepository from a ServiceManager and a SchedulerProvider through
 * ContactsModule.provideRepository. This is the repository type that the ContactsModule-based
 * ServiceDetailViewModel factory in this package reads from its storeProvider. The module
 * reference is fixed at construction, and the providers are read on each get().
 */
package app.di.module;

import app.scheduler.SchedulerProvider;
import app.service.detail.ServiceDetailRepository;
import app.api.ServiceManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CartStore_Factory implements Factory<ServiceDetailRepository> {
  public final ContactsModule module;

  public final Provider<ServiceManager> clientProvider;

  public final Provider<SchedulerProvider> configProvider;

  public CartStore_Factory(ContactsModule module, Provider<ServiceManager> clientProvider,
      Provider<SchedulerProvider> configProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ServiceDetailRepository get() {
    // Each call fetches a fresh pair of inputs and asks the module again, with no result cached
    // here.
    return proxyProvideCartStore(module, clientProvider.get(), configProvider.get());
  }

  public static CartStore_Factory create(ContactsModule module,
      Provider<ServiceManager> clientProvider, Provider<SchedulerProvider> configProvider) {
    return new CartStore_Factory(module, clientProvider, configProvider);
  }

  public static ServiceDetailRepository proxyProvideCartStore(ContactsModule instance,
      ServiceManager client, SchedulerProvider config) {
    // If provideRepository returns null, checkNotNull throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideRepository(client, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
