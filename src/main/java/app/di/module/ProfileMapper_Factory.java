/*
 * Creates an account.login.data.LoginRepository from a ServiceManager and a SchedulerProvider via
 * FavoritesModule.provideRepository. This is the LoginRepository type that
 * ProfilePresenter_Factory reads through its mapperProvider. It is not the app.injector.service
 * LoginRepository used by OrderPresenter_Factory.
 */
package app.di.module;

import account.login.data.LoginRepository;
import app.api.ServiceManager;
import app.scheduler.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileMapper_Factory implements Factory<LoginRepository> {
  public final FavoritesModule module;

  public final Provider<ServiceManager> clientProvider;

  public final Provider<SchedulerProvider> configProvider;

  public ProfileMapper_Factory(FavoritesModule module, Provider<ServiceManager> clientProvider,
      Provider<SchedulerProvider> configProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public LoginRepository get() {
    // Both inputs are taken from their providers on each call, client first, and nothing is
    // cached.
    return proxyProvideProfileMapper(module, clientProvider.get(), configProvider.get());
  }

  public static ProfileMapper_Factory create(FavoritesModule module,
      Provider<ServiceManager> clientProvider, Provider<SchedulerProvider> configProvider) {
    return new ProfileMapper_Factory(module, clientProvider, configProvider);
  }

  public static LoginRepository proxyProvideProfileMapper(FavoritesModule instance,
      ServiceManager client, SchedulerProvider config) {
    // A null repository from the module causes checkNotNull to throw a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(instance.provideRepository(client, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
