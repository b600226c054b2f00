/*
 * Fills an existing AboutFragment with its single dependency during Dagger's members-injection
 * step. The static create factory only wraps the constructor, and each injectMembers call draws
 * one DispatchingAndroidInjector from the stored Provider.
 */
package app.about;

import app.ui.mvi.fragment.InjectionUtils;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DetailSingleMembersInjector implements MembersInjector<AboutFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> dataProvider;

  public DetailSingleMembersInjector(Provider<DispatchingAndroidInjector<Object>> dataProvider) {
    this.dataProvider = dataProvider;
  }

  public static MembersInjector<AboutFragment> create(Provider<DispatchingAndroidInjector<Object>> dataProvider) {
    return new DetailSingleMembersInjector(dataProvider);
  }

  @Override
  public void injectMembers(AboutFragment instance) {
    // The provider is asked again on every call, so nothing is cached in this injector.
    InjectionUtils.injectAndroidInjector(instance, dataProvider.get());
  }
}
