/*
 * Injects an existing UserPostFragment with the dispatching Android injector, a UserPostPresenter
 * and a SchedulerProvider. Each is fetched from its Provider at injection time and applied in that
 * order. The presenter is the value stored in the fragment's mViewModel field, so that field's
 * type must accept a UserPostPresenter.
 */
package app.inject.profile;

import app.ui.mvi.fragment.InjectionUtils;
import app.scheduler.SchedulerProvider;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ProfileMembersInjector implements MembersInjector<UserPostFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> dataProvider;

  public final Provider<UserPostPresenter> helperProvider;

  public final Provider<SchedulerProvider> configProvider;

  public ProfileMembersInjector(Provider<DispatchingAndroidInjector<Object>> dataProvider, Provider<UserPostPresenter> helperProvider, Provider<SchedulerProvider> configProvider) {
    this.dataProvider = dataProvider;
    this.helperProvider = helperProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<UserPostFragment> create(Provider<DispatchingAndroidInjector<Object>> dataProvider, Provider<UserPostPresenter> helperProvider, Provider<SchedulerProvider> configProvider) {
    return new ProfileMembersInjector(dataProvider, helperProvider, configProvider);
  }

  @Override
  public void injectMembers(UserPostFragment instance) {
    // Each injectMembers call asks all three providers again, so reinjecting the same fragment
    // assigns whatever the bindings return this time, possibly a different presenter and
    // scheduler.
    InjectionUtils.injectAndroidInjector(instance, dataProvider.get());
    injectViewModel(instance, helperProvider.get());
    injectSchedulerProvider(instance, configProvider.get());
  }

  public static void injectSchedulerProvider(UserPostFragment instance, SchedulerProvider configProvider) {
    instance.mSchedulerProvider = configProvider;
  }

  public static void injectViewModel(UserPostFragment instance, UserPostPresenter helperProvider) {
    instance.mViewModel = helperProvider;
  }
}
