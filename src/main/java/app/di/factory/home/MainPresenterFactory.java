/*
 * Builds MainViewModel by resolving a MainActivity, a CommunityRepository2 and a SchedulerProvider
 * from its providers and passing them to MainModule.provideMainViewModel. The static
 * provideMainView holds the single module call and the null check. Both get() and any caller that
 * already has the arguments go through it.
 */
package app.di.factory.home;

import app.auth.state.MainViewModel;
import app.community.repo.CommunityRepository2;
import app.scheduler.SchedulerProvider;
import com.altetia.bj.etown.ui.main.MainActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainPresenterFactory implements Factory<MainViewModel> {
  public final MainModule module;
  public final Provider<MainActivity> activityProvider;
  /**
   * Supplies the CommunityRepository2 passed to the module as the controller argument.
   */
  public final Provider<CommunityRepository2> navigatorProvider;
  public final Provider<SchedulerProvider> repositoryProvider;

  public MainPresenterFactory(MainModule module, Provider<MainActivity> activityProvider,
      Provider<CommunityRepository2> navigatorProvider,
      Provider<SchedulerProvider> repositoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.navigatorProvider = navigatorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override public MainViewModel get() {
    // Nothing is cached. Each get() resolves all three providers again and calls the module again.
    return provideMainView(module, activityProvider.get(), navigatorProvider.get(), repositoryProvider.get());
  }

  public static MainPresenterFactory create(MainModule module, Provider<MainActivity> activityProvider,
      Provider<CommunityRepository2> navigatorProvider,
      Provider<SchedulerProvider> repositoryProvider) {
    return new MainPresenterFactory(module, activityProvider, navigatorProvider, repositoryProvider);
  }

  public static MainViewModel provideMainView(MainModule module, MainActivity view,
      CommunityRepository2 controller, SchedulerProvider schedulerProvider) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNull(module.provideMainViewModel(view, controller, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
