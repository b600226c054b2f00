/*
 * Creates a WelcomeRepository from a ServiceManager and a SchedulerProvider through
 * ChannelModule.provideRepository. The factory holds one ChannelModule for its lifetime and reads
 * both providers afresh on each get().
 */
package app.di.module;

import app.api.ServiceManager;
import app.scheduler.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.welcome.data.WelcomeRepository;

import javax.inject.Provider;

public final class ShopRepository_Factory implements Factory<WelcomeRepository> {
  public final ChannelModule module;

  public final Provider<ServiceManager> clientProvider;

  public final Provider<SchedulerProvider> configProvider;

  public ShopRepository_Factory(ChannelModule module, Provider<ServiceManager> clientProvider,
      Provider<SchedulerProvider> configProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public WelcomeRepository get() {
    // Each call fetches the client, then the scheduler, then asks the module. No repository is
    // cached between calls.
    return proxyProvideShopRepository(module, clientProvider.get(), configProvider.get());
  }

  public static ShopRepository_Factory create(ChannelModule module,
      Provider<ServiceManager> clientProvider, Provider<SchedulerProvider> configProvider) {
    return new ShopRepository_Factory(module, clientProvider, configProvider);
  }

  public static WelcomeRepository proxyProvideShopRepository(ChannelModule instance,
      ServiceManager client, SchedulerProvider config) {
    // A null WelcomeRepository from the module makes checkNotNull throw a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(instance.provideRepository(client, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
