/*
 * Dagger members injector for NewsFragment: the three stored providers are read once per
 * injectMembers call, and their values are written into the fragment. The android injector goes
 * through InjectionUtils, and the view model and scheduler go through the static setters. These
 * setters assign mViewModel and mSchedulerProvider directly and need only package visibility,
 * since NewsFragment shares this package.
 */
package app.injector.common;

import app.scheduler.SchedulerProvider;
import app.ui.mvi.fragment.InjectionUtils;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class CommonMembersInjector implements MembersInjector<NewsFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjector;

  public final Provider<NewsViewModel> helper;

  public final Provider<SchedulerProvider> session;

  public CommonMembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NewsViewModel> helperProvider,
      Provider<SchedulerProvider> sessionProvider) {
    this.androidInjector = androidInjectorProvider;
    this.helper = helperProvider;
    this.session = sessionProvider;
  }

  public static MembersInjector<NewsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NewsViewModel> helperProvider,
      Provider<SchedulerProvider> sessionProvider) {
    return new CommonMembersInjector(androidInjectorProvider, helperProvider, sessionProvider);
  }

  /**
   * Order: android injector, then mViewModel from the helper provider, then mSchedulerProvider
   * from the session provider. Values are not null-checked.
   */
  @Override
  public void injectMembers(NewsFragment instance) {
    InjectionUtils.setAndroidInjector(instance, androidInjector.get());
    setHelper(instance, helper.get());
    setSession(instance, session.get());
  }

  public static void setSession(NewsFragment instance, SchedulerProvider session) {
    instance.mSchedulerProvider = session;
  }

  public static void setHelper(NewsFragment instance, NewsViewModel helper) {
    instance.mViewModel = helper;
  }
}
