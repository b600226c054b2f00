/*
 * Performs members injection for an already-created ServiceFragment. create and the constructor
 * only keep the three Providers. Nothing is fetched until injectMembers, which gets the
 * dispatching Android injector, then a ServiceViewModel, then a SchedulerProvider, and hands each
 * to its injection step.
 */
package app.inject.members;

import app.ui.mvi.fragment.InjectionUtils;
import app.scheduler.SchedulerProvider;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ConfigMembersInjector implements MembersInjector<ServiceFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> dataProvider;

  public final Provider<ServiceViewModel> helperProvider;

  public final Provider<SchedulerProvider> configProvider;

  public ConfigMembersInjector(Provider<DispatchingAndroidInjector<Object>> dataProvider, Provider<ServiceViewModel> helperProvider, Provider<SchedulerProvider> configProvider) {
    this.dataProvider = dataProvider;
    this.helperProvider = helperProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<ServiceFragment> create(Provider<DispatchingAndroidInjector<Object>> dataProvider, Provider<ServiceViewModel> helperProvider, Provider<SchedulerProvider> configProvider) {
    return new ConfigMembersInjector(dataProvider, helperProvider, configProvider);
  }

  @Override
  public void injectMembers(ServiceFragment instance) {
    InjectionUtils.injectAndroidInjector(instance, dataProvider.get());
    injectViewModel(instance, helperProvider.get());
    injectSchedulerProvider(instance, configProvider.get());
  }

  /**
   * Static, so the same field write can be reused without building this injector. It needs
   * mSchedulerProvider to be accessible from this package.
   */
  public static void injectSchedulerProvider(ServiceFragment instance, SchedulerProvider configProvider) {
    instance.mSchedulerProvider = configProvider;
  }

  /**
   * Stores the view model reference as given, with no check.
   */
  public static void injectViewModel(ServiceFragment instance, ServiceViewModel helperProvider) {
    instance.mViewModel = helperProvider;
  }
}
