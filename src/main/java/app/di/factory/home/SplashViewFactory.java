/*
 * Builds SplashViewModel by resolving a SplashActivity, a CommunityRepository2 and a
 * SchedulerProvider and passing them to SplashModule.provideSplashViewModel. get() resolves the
 * providers on every call and delegates to the static provideSplashView. That method holds the
 * module call and the null check, so instances built by create() and direct callers behave alike.
 */
package app.di.factory.home;

import app.community.repo.CommunityRepository2;
import app.injector.splash.SplashViewModel;
import app.scheduler.SchedulerProvider;
import com.altetia.bj.etown.ui.main.splash.SplashActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SplashViewFactory implements Factory<SplashViewModel> {
  public final SplashModule module;
  public final Provider<SplashActivity> activityProvider;
  /**
   * Supplies the CommunityRepository2 passed to the module as controller.
   */
  public final Provider<CommunityRepository2> navigatorProvider;
  public final Provider<SchedulerProvider> repositoryProvider;

  public SplashViewFactory(SplashModule module, Provider<SplashActivity> activityProvider,
      Provider<CommunityRepository2> navigatorProvider,
      Provider<SchedulerProvider> repositoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.navigatorProvider = navigatorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override public SplashViewModel get() {
    // No value is cached, so a repeated get() calls the module again.
    return provideSplashView(module, activityProvider.get(), navigatorProvider.get(), repositoryProvider.get());
  }

  public static SplashViewFactory create(SplashModule module, Provider<SplashActivity> activityProvider,
      Provider<CommunityRepository2> navigatorProvider,
      Provider<SchedulerProvider> repositoryProvider) {
    return new SplashViewFactory(module, activityProvider, navigatorProvider, repositoryProvider);
  }

  public static SplashViewModel provideSplashView(SplashModule module, SplashActivity view,
      CommunityRepository2 controller, SchedulerProvider schedulerProvider) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNull(module.provideSplashViewModel(view, controller, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
