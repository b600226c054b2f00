/*
 * Dagger members injector for SearchActivity: it stores three providers, and injectMembers takes
 * one value from each and hands it to the activity. The view model lands in a field named
 * presenter and the scheduler in schedulerProvider. Both are written from this package into an
 * activity in another package, so both must be public.
 */
package app.feed.state;

import app.scheduler.SchedulerProvider;
import app.ui.mvi.activity.ActivityInjectionUtils;

import com.altetia.bj.etown.ui.search.SearchActivity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SearchActivityMembersInjector implements MembersInjector<SearchActivity> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjector;

  public final Provider<SearchViewModel> presenter;

  public final Provider<SchedulerProvider> session;

  public SearchActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SearchViewModel> presenterProvider,
      Provider<SchedulerProvider> sessionProvider) {
    this.androidInjector = androidInjectorProvider;
    this.presenter = presenterProvider;
    this.session = sessionProvider;
  }

  public static MembersInjector<SearchActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SearchViewModel> presenterProvider,
      Provider<SchedulerProvider> sessionProvider) {
    return new SearchActivityMembersInjector(
        androidInjectorProvider, presenterProvider, sessionProvider);
  }

  /**
   * Writes in a fixed order: the android injector through ActivityInjectionUtils, then presenter,
   * then schedulerProvider. Every call runs each provider's get again, so injecting twice can hand
   * the activity new objects when a binding is unscoped.
   */
  @Override
  public void injectMembers(SearchActivity instance) {
    ActivityInjectionUtils.setAndroidInjector(instance, androidInjector.get());
    setPresenter(instance, presenter.get());
    setSession(instance, session.get());
  }

  public static void setSession(SearchActivity instance, SchedulerProvider session) {
    instance.schedulerProvider = session;
  }

  public static void setPresenter(SearchActivity instance, SearchViewModel presenter) {
    instance.presenter = presenter;
  }
}
