/*
 * Dagger members injector for ActiveEpassActivity: the create factory or the constructor stores
 * three providers, and injectMembers reads each one and assigns the result to the activity. The
 * android injector goes through ActivityInjectionUtils. The static setters write mViewModel and
 * mSchedulerProvider directly, and because the activity lives in another package, those fields
 * must be public.
 */
package app.epass.active;

import app.scheduler.SchedulerProvider;
import app.ui.mvi.activity.ActivityInjectionUtils;

import com.altetia.bj.etown.ui.main.epass.ActiveEpassActivity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class EpassActivityMembersInjector implements MembersInjector<ActiveEpassActivity> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjector;

  public final Provider<ActiveEpassViewModel> presenter;

  public final Provider<SchedulerProvider> session;

  public EpassActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ActiveEpassViewModel> presenterProvider,
      Provider<SchedulerProvider> sessionProvider) {
    this.androidInjector = androidInjectorProvider;
    this.presenter = presenterProvider;
    this.session = sessionProvider;
  }

  public static MembersInjector<ActiveEpassActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ActiveEpassViewModel> presenterProvider,
      Provider<SchedulerProvider> sessionProvider) {
    return new EpassActivityMembersInjector(
        androidInjectorProvider, presenterProvider, sessionProvider);
  }

  /**
   * The presenter provider fills mViewModel and the session provider fills mSchedulerProvider. No
   * value is checked for null, so a provider that returns null leaves that field null.
   */
  @Override
  public void injectMembers(ActiveEpassActivity instance) {
    ActivityInjectionUtils.setAndroidInjector(instance, androidInjector.get());
    setPresenter(instance, presenter.get());
    setSession(instance, session.get());
  }

  public static void setSession(ActiveEpassActivity instance, SchedulerProvider session) {
    instance.mSchedulerProvider = session;
  }

  public static void setPresenter(ActiveEpassActivity instance, ActiveEpassViewModel presenter) {
    instance.mViewModel = presenter;
  }
}
