/*
 * Produces a ServiceViewModel by passing a ServiceFragment, a ServiceRepository and a
 * SchedulerProvider to DetailsModule.provideViewModel. Its static entry point is named
 * proxyProvideCartModel, and get() routes through it. The ServiceRepository input is the type that
 * SearchRepository_Factory builds from the same DetailsModule type.
 */
package app.di.module;

import app.inject.members.ServiceFragment;
import app.inject.members.ServiceRepository;
import app.inject.members.ServiceViewModel;
import app.scheduler.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchPresenter_Factory2 implements Factory<ServiceViewModel> {
  public final DetailsModule module;

  public final Provider<ServiceFragment> modelProvider;

  public final Provider<ServiceRepository> repositoryProvider;

  public final Provider<SchedulerProvider> configProvider;

  public SearchPresenter_Factory2(DetailsModule module, Provider<ServiceFragment> modelProvider,
      Provider<ServiceRepository> repositoryProvider,
      Provider<SchedulerProvider> configProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.repositoryProvider = repositoryProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ServiceViewModel get() {
    // On each call the three providers are read in argument order, then the module builds a new
    // result. Nothing is cached here.
    return proxyProvideCartModel(module, modelProvider.get(), repositoryProvider.get(), configProvider.get());
  }

  public static SearchPresenter_Factory2 create(DetailsModule module,
      Provider<ServiceFragment> modelProvider, Provider<ServiceRepository> repositoryProvider,
      Provider<SchedulerProvider> configProvider) {
    return new SearchPresenter_Factory2(module, modelProvider, repositoryProvider, configProvider);
  }

  public static ServiceViewModel proxyProvideCartModel(DetailsModule instance,
      ServiceFragment model, ServiceRepository repository, SchedulerProvider config) {
    // checkNotNull throws a NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.provideViewModel(model, repository, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
