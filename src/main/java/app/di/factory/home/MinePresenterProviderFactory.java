/*
 * Builds a LoginRepository by passing a ServiceManager and a SchedulerProvider to
 * MineModule.provideMineRepository. The static provideMinePresenter makes the call and the null
 * check, while get() only resolves the two providers. LoginRepository is also the type
 * MineViewFactory reads from its presenterProvider.
 */
package app.di.factory.home;

import app.api.ServiceManager;
import app.injector.mine.LoginRepository;
import app.scheduler.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MinePresenterProviderFactory implements Factory<LoginRepository> {
  public final MineModule module;
  public final Provider<ServiceManager> serviceProvider;
  public final Provider<SchedulerProvider> repositoryProvider;

  public MinePresenterProviderFactory(MineModule module, Provider<ServiceManager> serviceProvider,
      Provider<SchedulerProvider> repositoryProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override public LoginRepository get() {
    // The ServiceManager is resolved before the SchedulerProvider. A provider that throws prevents
    // the module call.
    return provideMinePresenter(module, serviceProvider.get(), repositoryProvider.get());
  }

  public static MinePresenterProviderFactory create(MineModule module,
      Provider<ServiceManager> serviceProvider, Provider<SchedulerProvider> repositoryProvider) {
    return new MinePresenterProviderFactory(module, serviceProvider, repositoryProvider);
  }

  public static LoginRepository provideMinePresenter(MineModule module, ServiceManager service,
      SchedulerProvider repository) {
    // Null from the module throws NullPointerException.
    return Preconditions.checkNotNull(module.provideMineRepository(service, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
