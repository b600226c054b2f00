/*
 * Builds a CommunityHomeViewModel by taking a UserHomeActivity, a CommunityRepository2 and a
 * SchedulerProvider from their providers and passing them to
 * UserHomeModule.provideUserHomeViewModel. The factory keeps one module object for its whole life
 * but queries the providers again on each get(). The static proxy method serves callers that
 * already hold the three values and need no providers.
 */
package app.di.factory.home;

import app.community.home.CommunityHomeViewModel;
import app.community.repo.CommunityRepository2;
import app.scheduler.SchedulerProvider;
import com.altetia.bj.etown.ui.user.home.UserHomeActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserHomePresenter_Factory implements Factory<CommunityHomeViewModel> {
  public final UserHomeModule module;

  public final Provider<UserHomeActivity> activityProvider;

  public final Provider<CommunityRepository2> repositoryProvider;

  public final Provider<SchedulerProvider> configProvider;

  public UserHomePresenter_Factory(UserHomeModule module,
      Provider<UserHomeActivity> activityProvider,
      Provider<CommunityRepository2> repositoryProvider,
      Provider<SchedulerProvider> configProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.repositoryProvider = repositoryProvider;
    this.configProvider = configProvider;
  }

  @Override
  public CommunityHomeViewModel get() {
    // The three provider calls run left to right before the module method. If any of them throws,
    // construction stops before the module is reached.
    return proxyProvideUserHomePresenter(module, activityProvider.get(), repositoryProvider.get(), configProvider.get());
  }

  public static UserHomePresenter_Factory create(UserHomeModule module,
      Provider<UserHomeActivity> activityProvider,
      Provider<CommunityRepository2> repositoryProvider,
      Provider<SchedulerProvider> configProvider) {
    return new UserHomePresenter_Factory(module, activityProvider, repositoryProvider, configProvider);
  }

  public static CommunityHomeViewModel proxyProvideUserHomePresenter(UserHomeModule instance,
      UserHomeActivity activity, CommunityRepository2 repository, SchedulerProvider config) {
    // If the module method returns null, checkNotNull throws a NullPointerException carrying this
    // message instead of passing null on.
    return Preconditions.checkNotNull(instance.provideUserHomeViewModel(activity, repository, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
