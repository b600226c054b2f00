/*
 * Fills a ChannelCategoryFragment's injectable members from three Dagger providers. Each
 * injectMembers call pulls a fresh value from every provider and applies them in order: the
 * DispatchingAndroidInjector through InjectionUtils first, then the ChannelCategoryViewModel into
 * viewModel, then the SchedulerProvider into schedulerProvider.
 */
package app.di.settings;

import app.ui.mvi.fragment.InjectionUtils;
import app.scheduler.SchedulerProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SettingsMembersInjector implements MembersInjector<ChannelCategoryFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> serviceProvider;

  public final Provider<ChannelCategoryViewModel> presenterProvider;

  public final Provider<SchedulerProvider> trackerProvider;

  public SettingsMembersInjector(
      Provider<DispatchingAndroidInjector<Object>> serviceProvider,
      Provider<ChannelCategoryViewModel> presenterProvider,
      Provider<SchedulerProvider> trackerProvider) {
    this.serviceProvider = serviceProvider;
    this.presenterProvider = presenterProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Only stores the providers; nothing is resolved until injectMembers is called on a fragment.
   */
  public static MembersInjector<ChannelCategoryFragment> create(
      Provider<DispatchingAndroidInjector<Object>> serviceProvider,
      Provider<ChannelCategoryViewModel> presenterProvider,
      Provider<SchedulerProvider> trackerProvider) {
    return new SettingsMembersInjector(serviceProvider, presenterProvider, trackerProvider);
  }

  public static void setTracker(ChannelCategoryFragment instance, SchedulerProvider tracker) {
    instance.schedulerProvider = tracker;
  }

  /**
   * Static setter that lets a single field be written on its own, outside a full injectMembers
   * pass.
   */
  public static void setPresenter(ChannelCategoryFragment instance, ChannelCategoryViewModel presenter) {
    instance.viewModel = presenter;
  }

  @Override
  public void injectMembers(ChannelCategoryFragment instance) {
    // The android injector is applied before the two plain fields are assigned.
    InjectionUtils.injectAndroidInjector(instance, serviceProvider.get());
    setPresenter(instance, presenterProvider.get());
    setTracker(instance, trackerProvider.get());
  }
}
