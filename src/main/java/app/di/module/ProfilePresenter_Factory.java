/*
 * Builds a BindPhoneViewModel from a BindPhoneFragment, an account.login.data.LoginRepository, a
 * SchedulerProvider and a PrefsStore2 via FavoritesModule.provideViewModel. The LoginRepository
 * arrives through mapperProvider and the PrefsStore2 through repositoryProvider. They are passed
 * in the order fragment, repository, scheduler, prefs store. The same FavoritesModule type also
 * backs ProfileMapper_Factory, whose output is the LoginRepository type this factory consumes.
 */
package app.di.module;

import account.login.data.BindPhoneFragment;
import account.login.data.BindPhoneViewModel;
import account.login.data.LoginRepository;
import app.community.repo.PrefsStore2;
import app.scheduler.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfilePresenter_Factory implements Factory<BindPhoneViewModel> {
  public final FavoritesModule module;

  public final Provider<BindPhoneFragment> modelProvider;

  public final Provider<LoginRepository> mapperProvider;

  public final Provider<SchedulerProvider> configProvider;

  public final Provider<PrefsStore2> repositoryProvider;

  public ProfilePresenter_Factory(FavoritesModule module,
      Provider<BindPhoneFragment> modelProvider, Provider<LoginRepository> mapperProvider,
      Provider<SchedulerProvider> configProvider, Provider<PrefsStore2> repositoryProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.mapperProvider = mapperProvider;
    this.configProvider = configProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BindPhoneViewModel get() {
    // Each call reads all four providers left to right and then invokes the module. No view model
    // is kept between calls.
    return proxyProvideProfilePresenter(module, modelProvider.get(), mapperProvider.get(), configProvider.get(), repositoryProvider.get());
  }

  public static ProfilePresenter_Factory create(FavoritesModule module,
      Provider<BindPhoneFragment> modelProvider, Provider<LoginRepository> mapperProvider,
      Provider<SchedulerProvider> configProvider, Provider<PrefsStore2> repositoryProvider) {
    return new ProfilePresenter_Factory(module, modelProvider, mapperProvider, configProvider, repositoryProvider);
  }

  public static BindPhoneViewModel proxyProvideProfilePresenter(FavoritesModule instance,
      BindPhoneFragment model, LoginRepository mapper, SchedulerProvider config,
      PrefsStore2 repository) {
    // checkNotNull turns a null result from provideViewModel into a NullPointerException carrying
    // this text, so callers always receive a non-null BindPhoneViewModel or an exception.
    return Preconditions.checkNotNull(instance.provideViewModel(model, mapper, config, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
