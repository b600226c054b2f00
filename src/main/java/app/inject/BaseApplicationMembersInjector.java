/*
 * Fills BaseApplication's dispatchingAndroidInjector field from a provider, so the application
 * holds the DispatchingAndroidInjector that routes injection requests to the class-keyed factories
 * in the injector map.
 */
package app.inject;

import com.altetia.bj.etown.base.BaseApplication;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BaseApplicationMembersInjector implements MembersInjector<BaseApplication> {
    public final Provider<DispatchingAndroidInjector<Object>> activityInjector;

    public BaseApplicationMembersInjector(Provider<DispatchingAndroidInjector<Object>> provider) {
        this.activityInjector = provider;
    }

    public static MembersInjector<BaseApplication> create(Provider<DispatchingAndroidInjector<Object>> provider) {
        return new BaseApplicationMembersInjector(provider);
    }

    /**
     * Because BaseApplication is in another package, this direct assignment needs the field to be
     * public; a component can call it with an injector it already holds.
     */
    public static void injectActivityInjector(BaseApplication baseApplication, DispatchingAndroidInjector<Object> injector) {
        baseApplication.dispatchingAndroidInjector = injector;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(BaseApplication baseApplication) {
        // The provider is read on each call, so injecting the same application twice replaces the
        // field with whatever the provider returns the second time.
        injectActivityInjector(baseApplication, this.activityInjector.get());
    }
}
