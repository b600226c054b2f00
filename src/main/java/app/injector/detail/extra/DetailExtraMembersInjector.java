/*
 * Dagger members injector for RecordListFragment: it keeps three providers and, on each
 * injectMembers call, asks each one for a value and stores it in the fragment. The android
 * injector is handed over through InjectionUtils. The view model and scheduler are assigned by the
 * static setters, which write the fragment's mViewModel and mSchedulerProvider fields from within
 * the same package.
 */
package app.injector.detail.extra;

import app.scheduler.SchedulerProvider;
import app.ui.mvi.fragment.InjectionUtils;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DetailExtraMembersInjector implements MembersInjector<RecordListFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjector;

  public final Provider<RecordListViewModel> helper;

  public final Provider<SchedulerProvider> session;

  public DetailExtraMembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RecordListViewModel> helperProvider,
      Provider<SchedulerProvider> sessionProvider) {
    this.androidInjector = androidInjectorProvider;
    this.helper = helperProvider;
    this.session = sessionProvider;
  }

  public static MembersInjector<RecordListFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RecordListViewModel> helperProvider,
      Provider<SchedulerProvider> sessionProvider) {
    return new DetailExtraMembersInjector(androidInjectorProvider, helperProvider, sessionProvider);
  }

  /**
   * Asks the providers in the order androidInjector, helper, session. A value that is null is
   * stored unchanged.
   */
  @Override
  public void injectMembers(RecordListFragment instance) {
    InjectionUtils.setAndroidInjector(instance, androidInjector.get());
    setHelper(instance, helper.get());
    setSession(instance, session.get());
  }

  public static void setSession(RecordListFragment instance, SchedulerProvider session) {
    instance.mSchedulerProvider = session;
  }

  /**
   * Static, so other code can set mViewModel alone without a provider.
   */
  public static void setHelper(RecordListFragment instance, RecordListViewModel helper) {
    instance.mViewModel = helper;
  }
}
