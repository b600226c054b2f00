/*
 * Injects an existing FeedbackFragment. On each injectMembers call it pulls the dispatching
 * Android injector, a FeedbackViewModel and a SchedulerProvider from the three stored Providers
 * and applies them in that order. The public static helpers let the same assignments be made with
 * ready values, without going through the providers, and they write mViewModel and
 * mSchedulerProvider directly.
 */
package app.feedback;

import app.ui.mvi.fragment.InjectionUtils;
import app.scheduler.SchedulerProvider;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class TripleMembersInjector implements MembersInjector<FeedbackFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> dataProvider;

  public final Provider<FeedbackViewModel> helperProvider;

  public final Provider<SchedulerProvider> configProvider;

  public TripleMembersInjector(Provider<DispatchingAndroidInjector<Object>> dataProvider, Provider<FeedbackViewModel> helperProvider, Provider<SchedulerProvider> configProvider) {
    this.dataProvider = dataProvider;
    this.helperProvider = helperProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<FeedbackFragment> create(Provider<DispatchingAndroidInjector<Object>> dataProvider, Provider<FeedbackViewModel> helperProvider, Provider<SchedulerProvider> configProvider) {
    return new TripleMembersInjector(dataProvider, helperProvider, configProvider);
  }

  @Override
  public void injectMembers(FeedbackFragment instance) {
    InjectionUtils.injectAndroidInjector(instance, dataProvider.get());
    injectViewModel(instance, helperProvider.get());
    injectSchedulerProvider(instance, configProvider.get());
  }

  /**
   * Plain field store with no null check, so a null argument simply leaves the field null.
   */
  public static void injectSchedulerProvider(FeedbackFragment instance, SchedulerProvider configProvider) {
    instance.mSchedulerProvider = configProvider;
  }

  public static void injectViewModel(FeedbackFragment instance, FeedbackViewModel helperProvider) {
    instance.mViewModel = helperProvider;
  }
}
