/*
 * Builds ActiveEpassViewModel from the activity, an IdentityRepository and a SchedulerProvider,
 * passing all three to EpassModule.provideEpassViewModel. PresenterFactory in this package
 * produces IdentityRepository from the same module type, and this factory reads that type from
 * presenterProvider. get() resolves the three providers and hands them to the static
 * provideEpassPresenter.
 */
package app.di.factory.home;

import app.epass.active.ActiveEpassViewModel;
import app.epass.active.IdentityRepository;
import app.scheduler.SchedulerProvider;
import com.altetia.bj.etown.ui.main.epass.ActiveEpassActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActiveEpassPresenterFactory implements Factory<ActiveEpassViewModel> {
  public final EpassModule module;
  public final Provider<ActiveEpassActivity> activityProvider;
  /**
   * Supplies the IdentityRepository passed to the module as the repository argument.
   */
  public final Provider<IdentityRepository> presenterProvider;
  public final Provider<SchedulerProvider> repositoryProvider;

  public ActiveEpassPresenterFactory(EpassModule module,
      Provider<ActiveEpassActivity> activityProvider, Provider<IdentityRepository> presenterProvider,
      Provider<SchedulerProvider> repositoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.presenterProvider = presenterProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override public ActiveEpassViewModel get() {
    // The providers are resolved in argument order: activity, then repository, then scheduler.
    return provideEpassPresenter(module, activityProvider.get(), presenterProvider.get(), repositoryProvider.get());
  }

  public static ActiveEpassPresenterFactory create(EpassModule module,
      Provider<ActiveEpassActivity> activityProvider, Provider<IdentityRepository> presenterProvider,
      Provider<SchedulerProvider> repositoryProvider) {
    return new ActiveEpassPresenterFactory(module, activityProvider, presenterProvider, repositoryProvider);
  }

  public static ActiveEpassViewModel provideEpassPresenter(EpassModule module,
      ActiveEpassActivity view, IdentityRepository repository, SchedulerProvider schedulerProvider) {
    // A null view model from the module raises NullPointerException instead of being injected.
    return Preconditions.checkNotNull(module.provideEpassViewModel(view, repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
