/*
 * Injects an existing UserHomeActivity with the dispatching Android injector, a
 * CommunityHomeViewModel and a SchedulerProvider, each fetched from its own Provider during
 * injectMembers. Unlike the fragment injectors, the first step goes through
 * ActivityInjectionUtils. The static injectViewModel and injectSchedulerProvider helpers assign
 * the activity's viewModel and schedulerProvider fields directly, so those fields cannot be
 * private.
 */
package app.community.home;

import app.ui.mvi.activity.ActivityInjectionUtils;
import app.scheduler.SchedulerProvider;

import com.altetia.bj.etown.ui.user.home.UserHomeActivity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class HomeActivityMembersInjector implements MembersInjector<UserHomeActivity> {
  public final Provider<DispatchingAndroidInjector<Object>> dataProvider;

  public final Provider<CommunityHomeViewModel> stateProvider;

  public final Provider<SchedulerProvider> configProvider;

  public HomeActivityMembersInjector(Provider<DispatchingAndroidInjector<Object>> dataProvider, Provider<CommunityHomeViewModel> stateProvider, Provider<SchedulerProvider> configProvider) {
    this.dataProvider = dataProvider;
    this.stateProvider = stateProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<UserHomeActivity> create(Provider<DispatchingAndroidInjector<Object>> dataProvider, Provider<CommunityHomeViewModel> stateProvider, Provider<SchedulerProvider> configProvider) {
    return new HomeActivityMembersInjector(dataProvider, stateProvider, configProvider);
  }

  @Override
  public void injectMembers(UserHomeActivity instance) {
    // Runs before the two field assignments. Each provider is queried anew on every call, so
    // instance sharing depends on the provider bindings.
    ActivityInjectionUtils.injectAndroidInjector(instance, dataProvider.get());
    injectViewModel(instance, stateProvider.get());
    injectSchedulerProvider(instance, configProvider.get());
  }

  public static void injectViewModel(UserHomeActivity instance, CommunityHomeViewModel stateProvider) {
    instance.viewModel = stateProvider;
  }

  public static void injectSchedulerProvider(UserHomeActivity instance, SchedulerProvider configProvider) {
    instance.schedulerProvider = configProvider;
  }
}
