/*
 * Dagger members injector for TraceListFragment: three providers are stored at construction, and
 * injectMembers draws one value from each and writes them into the fragment. The android injector
 * goes through InjectionUtils. The TraceFeedViewModel and SchedulerProvider go through the static
 * setters, which assign mViewModel and mSchedulerProvider directly; the fragment shares this
 * package, so package visibility is enough.
 */
package app.injector.news.extra;

import app.scheduler.SchedulerProvider;
import app.ui.mvi.fragment.InjectionUtils;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class NewsExtraMembersInjector implements MembersInjector<TraceListFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjector;

  public final Provider<TraceFeedViewModel> helper;

  public final Provider<SchedulerProvider> session;

  public NewsExtraMembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<TraceFeedViewModel> helperProvider,
      Provider<SchedulerProvider> sessionProvider) {
    this.androidInjector = androidInjectorProvider;
    this.helper = helperProvider;
    this.session = sessionProvider;
  }

  public static MembersInjector<TraceListFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<TraceFeedViewModel> helperProvider,
      Provider<SchedulerProvider> sessionProvider) {
    return new NewsExtraMembersInjector(androidInjectorProvider, helperProvider, sessionProvider);
  }

  /**
   * Fills the android injector first, then mViewModel, then mSchedulerProvider. Values are not
   * checked for null before they are stored.
   */
  @Override
  public void injectMembers(TraceListFragment instance) {
    InjectionUtils.setAndroidInjector(instance, androidInjector.get());
    setHelper(instance, helper.get());
    setSession(instance, session.get());
  }

  public static void setSession(TraceListFragment instance, SchedulerProvider session) {
    instance.mSchedulerProvider = session;
  }

  public static void setHelper(TraceListFragment instance, TraceFeedViewModel helper) {
    instance.mViewModel = helper;
  }
}
