/*
 * Builds a LoginViewModel from four inputs (a LoginFragment, a LoginRepository, a
 * SchedulerProvider and a PrefsStore2) by passing them to LoginModule.provideLoginViewModel. The
 * LoginRepository comes through mapperProvider and the PrefsStore2 through repositoryProvider. The
 * module receives them as fragment, LoginRepository, scheduler, then PrefsStore2. That order must
 * match provideLoginViewModel's parameter list.
 */
package app.di.module;

import app.community.repo.PrefsStore2;
import app.injector.service.LoginFragment;
import app.injector.service.LoginRepository;
import app.injector.service.LoginViewModel;
import app.scheduler.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrderPresenter_Factory implements Factory<LoginViewModel> {
  public final LoginModule module;

  public final Provider<LoginFragment> modelProvider;

  public final Provider<LoginRepository> mapperProvider;

  public final Provider<SchedulerProvider> configProvider;

  public final Provider<PrefsStore2> repositoryProvider;

  public OrderPresenter_Factory(LoginModule module, Provider<LoginFragment> modelProvider,
      Provider<LoginRepository> mapperProvider, Provider<SchedulerProvider> configProvider,
      Provider<PrefsStore2> repositoryProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.mapperProvider = mapperProvider;
    this.configProvider = configProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    // All four providers are read left to right on each call. If a later one throws, values
    // already fetched from the earlier ones are dropped without use.
    return proxyProvideOrderPresenter(module, modelProvider.get(), mapperProvider.get(), configProvider.get(), repositoryProvider.get());
  }

  public static OrderPresenter_Factory create(LoginModule module,
      Provider<LoginFragment> modelProvider, Provider<LoginRepository> mapperProvider,
      Provider<SchedulerProvider> configProvider, Provider<PrefsStore2> repositoryProvider) {
    return new OrderPresenter_Factory(module, modelProvider, mapperProvider, configProvider, repositoryProvider);
  }

  public static LoginViewModel proxyProvideOrderPresenter(LoginModule instance,
      LoginFragment model, LoginRepository mapper, SchedulerProvider config, PrefsStore2 repository) {
    // checkNotNull throws a NullPointerException with this message if provideLoginViewModel
    // returns null, so a LoginViewModel reaching the caller is never null.
    return Preconditions.checkNotNull(instance.provideLoginViewModel(model, mapper, config, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
