/*
 * Fills an existing SettingFragment with its one dependency. injectMembers fetches a
 * DispatchingAndroidInjector from the stored Provider and passes it, with the fragment, to
 * InjectionUtils.injectAndroidInjector. No view model or scheduler is set here.
 */
package app.inject.single;

import app.ui.mvi.fragment.InjectionUtils;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SingleMembersInjector implements MembersInjector<SettingFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> dataProvider;

  public SingleMembersInjector(Provider<DispatchingAndroidInjector<Object>> dataProvider) {
    this.dataProvider = dataProvider;
  }

  public static MembersInjector<SettingFragment> create(Provider<DispatchingAndroidInjector<Object>> dataProvider) {
    return new SingleMembersInjector(dataProvider);
  }

  @Override
  public void injectMembers(SettingFragment instance) {
    InjectionUtils.injectAndroidInjector(instance, dataProvider.get());
  }
}
