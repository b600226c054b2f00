/*
 * Dagger members injector for TraceFragment that sets only the android injector. It keeps a single
 * provider, so nothing else on the fragment is filled here.
 */
package app.injector.news;

import app.ui.mvi.fragment.InjectionUtils;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class NewsMembersInjector implements MembersInjector<TraceFragment> {
    public final Provider<DispatchingAndroidInjector<Object>> androidInjector;

    public NewsMembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
        this.androidInjector = androidInjectorProvider;
    }

    public static MembersInjector<TraceFragment> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
        return new NewsMembersInjector(androidInjectorProvider);
    }

    /**
     * Fetches the injector from the provider on each call and passes it to
     * InjectionUtils.setAndroidInjector together with the fragment.
     */
    @Override
    public void injectMembers(TraceFragment instance) {
        InjectionUtils.setAndroidInjector(instance, androidInjector.get());
    }


}
