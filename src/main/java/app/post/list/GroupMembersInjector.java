/*
 * Injects an existing PostListFragment. The constructor and create only store three Providers, and
 * each injectMembers call reads the dispatching Android injector, a PostListViewModel and a
 * SchedulerProvider from them, in that order. The two public static helpers assign mViewModel and
 * mSchedulerProvider directly, so they can also be called with values obtained elsewhere.
 */
package app.post.list;

import app.ui.mvi.fragment.InjectionUtils;
import app.scheduler.SchedulerProvider;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class GroupMembersInjector implements MembersInjector<PostListFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> dataProvider;

  public final Provider<PostListViewModel> helperProvider;

  public final Provider<SchedulerProvider> configProvider;

  public GroupMembersInjector(Provider<DispatchingAndroidInjector<Object>> dataProvider, Provider<PostListViewModel> helperProvider, Provider<SchedulerProvider> configProvider) {
    this.dataProvider = dataProvider;
    this.helperProvider = helperProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<PostListFragment> create(Provider<DispatchingAndroidInjector<Object>> dataProvider, Provider<PostListViewModel> helperProvider, Provider<SchedulerProvider> configProvider) {
    return new GroupMembersInjector(dataProvider, helperProvider, configProvider);
  }

  @Override
  public void injectMembers(PostListFragment instance) {
    // Delegated to InjectionUtils before the fields are set. Each provider's get() runs once per
    // call, so whether view models are shared follows the provider bindings.
    InjectionUtils.injectAndroidInjector(instance, dataProvider.get());
    injectViewModel(instance, helperProvider.get());
    injectSchedulerProvider(instance, configProvider.get());
  }

  public static void injectSchedulerProvider(PostListFragment instance, SchedulerProvider configProvider) {
    instance.mSchedulerProvider = configProvider;
  }

  public static void injectViewModel(PostListFragment instance, PostListViewModel helperProvider) {
    instance.mViewModel = helperProvider;
  }
}
