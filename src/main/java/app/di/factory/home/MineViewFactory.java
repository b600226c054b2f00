/*
 * Produces LoginViewModel from a MineActivity, a LoginRepository and a SchedulerProvider via
 * MineModule.provideMineViewModel. LoginRepository is the type MinePresenterProviderFactory builds
 * from the same module type. get() resolves the three providers and delegates to the static
 * provideMineView, which enforces a non-null result.
 */
package app.di.factory.home;

import app.injector.mine.LoginRepository;
import app.injector.mine.LoginViewModel;
import app.scheduler.SchedulerProvider;
import com.altetia.bj.etown.ui.main.mine.MineActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MineViewFactory implements Factory<LoginViewModel> {
  public final MineModule module;
  public final Provider<MineActivity> activityProvider;
  /**
   * Supplies the LoginRepository passed to the module as controller.
   */
  public final Provider<LoginRepository> presenterProvider;
  public final Provider<SchedulerProvider> repositoryProvider;

  public MineViewFactory(MineModule module, Provider<MineActivity> activityProvider,
      Provider<LoginRepository> presenterProvider,
      Provider<SchedulerProvider> repositoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.presenterProvider = presenterProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override public LoginViewModel get() {
    // The order of resolution is activity, repository, scheduler, matching the parameter order of
    // the module method.
    return provideMineView(module, activityProvider.get(), presenterProvider.get(), repositoryProvider.get());
  }

  public static MineViewFactory create(MineModule module, Provider<MineActivity> activityProvider,
      Provider<LoginRepository> presenterProvider,
      Provider<SchedulerProvider> repositoryProvider) {
    return new MineViewFactory(module, activityProvider, presenterProvider, repositoryProvider);
  }

  public static LoginViewModel provideMineView(MineModule module, MineActivity view,
      LoginRepository controller, SchedulerProvider schedulerProvider) {
    return Preconditions.checkNotNull(module.provideMineViewModel(view, controller, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
