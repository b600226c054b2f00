/*
 * Dagger members injector for BindPhoneFragment: it holds three providers, and each injectMembers
 * call takes one value from each and writes it into the fragment. The static setHelper and
 * setSession methods each write one field, so other code can fill a single field without building
 * the injector. The fragment sits in this package, so its fields only need to be visible within
 * it.
 */
package account.login.data;

import app.scheduler.SchedulerProvider;
import app.ui.mvi.fragment.InjectionUtils;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BaseMembersInjector implements MembersInjector<BindPhoneFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjector;

  public final Provider<BindPhoneViewModel> helper;

  public final Provider<SchedulerProvider> repository;

  public BaseMembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BindPhoneViewModel> helperProvider,
      Provider<SchedulerProvider> repositoryProvider) {
    this.androidInjector = androidInjectorProvider;
    this.helper = helperProvider;
    this.repository = repositoryProvider;
  }

  public static MembersInjector<BindPhoneFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BindPhoneViewModel> helperProvider,
      Provider<SchedulerProvider> repositoryProvider) {
    return new BaseMembersInjector(androidInjectorProvider, helperProvider, repositoryProvider);
  }

  /**
   * Sets the android injector through InjectionUtils, then mViewModel from the helper provider,
   * then mSchedulerProvider from the repository provider. Each provider's get runs once per call,
   * so whether fragments share objects depends on how the providers are bound.
   */
  @Override
  public void injectMembers(BindPhoneFragment instance) {
    InjectionUtils.setAndroidInjector(instance, androidInjector.get());
    setHelper(instance, helper.get());
    setSession(instance, repository.get());
  }

  public static void setSession(BindPhoneFragment instance, SchedulerProvider repository) {
    instance.mSchedulerProvider = repository;
  }

  public static void setHelper(BindPhoneFragment instance, BindPhoneViewModel helper) {
    instance.mViewModel = helper;
  }
}
