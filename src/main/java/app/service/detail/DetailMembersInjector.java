/*
 * Injects an existing ServiceDetailFragment with a dispatching Android injector, a
 * ServiceDetailViewModel and a SchedulerProvider. The Providers are kept from construction and
 * read only inside injectMembers, once each per call, in the order injector, view model,
 * scheduler. The static helpers write the fragment's mViewModel and mSchedulerProvider fields
 * without any check, so a null from a provider is stored as null.
 */
package app.service.detail;

import app.ui.mvi.fragment.InjectionUtils;
import app.scheduler.SchedulerProvider;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DetailMembersInjector implements MembersInjector<ServiceDetailFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> dataProvider;

  public final Provider<ServiceDetailViewModel> helperProvider;

  public final Provider<SchedulerProvider> configProvider;

  public DetailMembersInjector(Provider<DispatchingAndroidInjector<Object>> dataProvider, Provider<ServiceDetailViewModel> helperProvider, Provider<SchedulerProvider> configProvider) {
    this.dataProvider = dataProvider;
    this.helperProvider = helperProvider;
    this.configProvider = configProvider;
  }

  /**
   * Static factory that only wraps the constructor. Holding Providers rather than values defers
   * every lookup until injection.
   */
  public static MembersInjector<ServiceDetailFragment> create(Provider<DispatchingAndroidInjector<Object>> dataProvider, Provider<ServiceDetailViewModel> helperProvider, Provider<SchedulerProvider> configProvider) {
    return new DetailMembersInjector(dataProvider, helperProvider, configProvider);
  }

  @Override
  public void injectMembers(ServiceDetailFragment instance) {
    InjectionUtils.injectAndroidInjector(instance, dataProvider.get());
    injectViewModel(instance, helperProvider.get());
    injectSchedulerProvider(instance, configProvider.get());
  }

  public static void injectSchedulerProvider(ServiceDetailFragment instance, SchedulerProvider configProvider) {
    instance.mSchedulerProvider = configProvider;
  }

  public static void injectViewModel(ServiceDetailFragment instance, ServiceDetailViewModel helperProvider) {
    instance.mViewModel = helperProvider;
  }
}
