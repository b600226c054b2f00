/*
 * Fills a ProfileFragment's injectable members from three Dagger providers. injectMembers asks
 * each provider for a value on every call and applies the values in a fixed order: the
 * DispatchingAndroidInjector goes through InjectionUtils, then the ProfileViewModel goes into
 * mViewModel, then the SchedulerProvider goes into mSchedulerProvider.
 */
package app.di.detail;

import app.ui.mvi.fragment.InjectionUtils;
import app.scheduler.SchedulerProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DetailMembersInjector implements MembersInjector<ProfileFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> serviceProvider;

  public final Provider<ProfileViewModel> presenterProvider;

  public final Provider<SchedulerProvider> trackerProvider;

  public DetailMembersInjector(
      Provider<DispatchingAndroidInjector<Object>> serviceProvider,
      Provider<ProfileViewModel> presenterProvider,
      Provider<SchedulerProvider> trackerProvider) {
    this.serviceProvider = serviceProvider;
    this.presenterProvider = presenterProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Factory entry point that only wraps the three providers, so no provider is queried until
   * injectMembers runs.
   */
  public static MembersInjector<ProfileFragment> create(
      Provider<DispatchingAndroidInjector<Object>> serviceProvider,
      Provider<ProfileViewModel> presenterProvider,
      Provider<SchedulerProvider> trackerProvider) {
    return new DetailMembersInjector(serviceProvider, presenterProvider, trackerProvider);
  }

  /**
   * Static so that one field can be assigned without a full injection pass; the value is stored
   * exactly as given.
   */
  public static void setTracker(ProfileFragment instance, SchedulerProvider tracker) {
    instance.mSchedulerProvider = tracker;
  }

  public static void setPresenter(ProfileFragment instance, ProfileViewModel presenter) {
    instance.mViewModel = presenter;
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    InjectionUtils.injectAndroidInjector(instance, serviceProvider.get());
    setPresenter(instance, presenterProvider.get());
    setTracker(instance, trackerProvider.get());
  }
}
