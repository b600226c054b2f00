/*
 * Dagger members injector for RecordFragment that only sets the android injector. It holds a
 * single provider, so this injector gives RecordFragment no view model or scheduler.
 */
package app.injector.detail;

import app.ui.mvi.fragment.InjectionUtils;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DetailMembersInjector implements MembersInjector<RecordFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjector;

  public DetailMembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjector = androidInjectorProvider;
  }

  public static MembersInjector<RecordFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new DetailMembersInjector(androidInjectorProvider);
  }

  /**
   * Reads the provider on every call and passes the result, together with the fragment, to
   * InjectionUtils.setAndroidInjector.
   */
  @Override
  public void injectMembers(RecordFragment instance) {
    InjectionUtils.setAndroidInjector(instance, androidInjector.get());
  }

}
