/*
 * Builds IdentityRepository by passing a ServiceManager and a SchedulerProvider to
 * EpassModule.provideEpassRepository. IdentityRepository is the type ActiveEpassPresenterFactory
 * requests from its presenterProvider, next to the same module type.
 */
package app.di.factory.home;

import app.api.ServiceManager;
import app.epass.active.IdentityRepository;
import app.scheduler.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<IdentityRepository> {
  public final EpassModule module;
  public final Provider<ServiceManager> serviceProvider;
  public final Provider<SchedulerProvider> repositoryProvider;

  public PresenterFactory(EpassModule module, Provider<ServiceManager> serviceProvider,
      Provider<SchedulerProvider> repositoryProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override public IdentityRepository get() {
    // ServiceManager is resolved first, then SchedulerProvider, and then the module is called
    // through providePresenter.
    return providePresenter(module, serviceProvider.get(), repositoryProvider.get());
  }

  public static PresenterFactory create(EpassModule module, Provider<ServiceManager> serviceProvider,
      Provider<SchedulerProvider> repositoryProvider) {
    return new PresenterFactory(module, serviceProvider, repositoryProvider);
  }

  public static IdentityRepository providePresenter(EpassModule module, ServiceManager service,
      SchedulerProvider repository) {
    // A null repository from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideEpassRepository(service, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
