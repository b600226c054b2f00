package app.injector.detail;

import app.ui.mvi.fragment.InjectionUtils;

import j.MembersInjector;
import j.l.n_2;

import javax.inject.Provider;

/**
 * Sets only the android injector of a RecordFragment; no other field is injected here.
 */
public final class DetailMembersInjector implements MembersInjector<RecordFragment> {
  public final Provider<n_2<Object>> androidInjector;

  public DetailMembersInjector(Provider<n_2<Object>> androidInjectorProvider) {
    this.androidInjector = androidInjectorProvider;
  }

  public static MembersInjector<RecordFragment> create(
      Provider<n_2<Object>> androidInjectorProvider) {
    return new DetailMembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(RecordFragment instance) {
    // get() is called on each injection.
    InjectionUtils.setAndroidInjector(instance, androidInjector.get());
  }

}
