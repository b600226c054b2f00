/*
 * Sets up an existing ServiceListFragment through Dagger's MembersInjector contract. Its three
 * Providers are held from construction and read only inside injectMembers, with one get() each per
 * call. They supply the dispatching Android injector, a ServiceListViewModel and a
 * SchedulerProvider, in that order.
 */
package app.inject.members.list;

import app.ui.mvi.fragment.InjectionUtils;
import app.scheduler.SchedulerProvider;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ListMembersInjector implements MembersInjector<ServiceListFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> dataProvider;

  public final Provider<ServiceListViewModel> helperProvider;

  public final Provider<SchedulerProvider> configProvider;

  public ListMembersInjector(Provider<DispatchingAndroidInjector<Object>> dataProvider, Provider<ServiceListViewModel> helperProvider, Provider<SchedulerProvider> configProvider) {
    this.dataProvider = dataProvider;
    this.helperProvider = helperProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<ServiceListFragment> create(Provider<DispatchingAndroidInjector<Object>> dataProvider, Provider<ServiceListViewModel> helperProvider, Provider<SchedulerProvider> configProvider) {
    return new ListMembersInjector(dataProvider, helperProvider, configProvider);
  }

  @Override
  public void injectMembers(ServiceListFragment instance) {
    // The injector hand-off goes first. The view model and scheduler are assigned afterwards
    // through the static helpers below.
    InjectionUtils.injectAndroidInjector(instance, dataProvider.get());
    injectViewModel(instance, helperProvider.get());
    injectSchedulerProvider(instance, configProvider.get());
  }

  /**
   * Writes mSchedulerProvider directly, so the field must be non-private and reachable from this
   * package.
   */
  public static void injectSchedulerProvider(ServiceListFragment instance, SchedulerProvider configProvider) {
    instance.mSchedulerProvider = configProvider;
  }

  public static void injectViewModel(ServiceListFragment instance, ServiceListViewModel helperProvider) {
    instance.mViewModel = helperProvider;
  }
}
