/*
 * Dagger members injector for LoginFragment: it stores three providers, and each injectMembers
 * call asks each provider once and puts the value into the fragment. The android injector is set
 * through InjectionUtils. The LoginViewModel and SchedulerProvider are written by the static
 * setters into mViewModel and mSchedulerProvider, which are reachable from here because the
 * fragment shares this package.
 */
package app.injector.service;

import app.scheduler.SchedulerProvider;
import app.ui.mvi.fragment.InjectionUtils;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ServiceMembersInjector implements MembersInjector<LoginFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjector;

  public final Provider<LoginViewModel> helper;

  public final Provider<SchedulerProvider> session;

  public ServiceMembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<LoginViewModel> helperProvider,
      Provider<SchedulerProvider> sessionProvider) {
    this.androidInjector = androidInjectorProvider;
    this.helper = helperProvider;
    this.session = sessionProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<LoginViewModel> helperProvider,
      Provider<SchedulerProvider> sessionProvider) {
    return new ServiceMembersInjector(androidInjectorProvider, helperProvider, sessionProvider);
  }

  /**
   * Order: androidInjector, helper, session. Every call runs get again, so whether instances are
   * shared depends on how the providers are bound.
   */
  @Override
  public void injectMembers(LoginFragment instance) {
    InjectionUtils.setAndroidInjector(instance, androidInjector.get());
    setHelper(instance, helper.get());
    setSession(instance, session.get());
  }

  public static void setSession(LoginFragment instance, SchedulerProvider session) {
    instance.mSchedulerProvider = session;
  }

  public static void setHelper(LoginFragment instance, LoginViewModel helper) {
    instance.mViewModel = helper;
  }
}
