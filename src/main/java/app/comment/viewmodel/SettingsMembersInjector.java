/*
 * Injects an existing UserCommentFragment with three dependencies, each read from its own Provider
 * when injectMembers runs: the dispatching Android injector, a CommentViewModel and a
 * SchedulerProvider. injectMembers always runs the three steps in that fixed order. The two static
 * helpers write the fragment's fields directly, so those fields must stay visible from this
 * package.
 */
package app.comment.viewmodel;

import app.ui.mvi.fragment.InjectionUtils;
import app.scheduler.SchedulerProvider;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SettingsMembersInjector implements MembersInjector<UserCommentFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> dataProvider;

  public final Provider<CommentViewModel> helperProvider;

  public final Provider<SchedulerProvider> configProvider;

  public SettingsMembersInjector(Provider<DispatchingAndroidInjector<Object>> dataProvider, Provider<CommentViewModel> helperProvider, Provider<SchedulerProvider> configProvider) {
    this.dataProvider = dataProvider;
    this.helperProvider = helperProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<UserCommentFragment> create(Provider<DispatchingAndroidInjector<Object>> dataProvider, Provider<CommentViewModel> helperProvider, Provider<SchedulerProvider> configProvider) {
    return new SettingsMembersInjector(dataProvider, helperProvider, configProvider);
  }

  @Override
  public void injectMembers(UserCommentFragment instance) {
    // get() is called on every injection, so whether fragments share a view model or scheduler
    // depends on how these providers are bound.
    InjectionUtils.injectAndroidInjector(instance, dataProvider.get());
    injectViewModel(instance, helperProvider.get());
    injectSchedulerProvider(instance, configProvider.get());
  }

  public static void injectSchedulerProvider(UserCommentFragment instance, SchedulerProvider configProvider) {
    instance.mSchedulerProvider = configProvider;
  }

  public static void injectViewModel(UserCommentFragment instance, CommentViewModel helperProvider) {
    instance.mViewModel = helperProvider;
  }
}
