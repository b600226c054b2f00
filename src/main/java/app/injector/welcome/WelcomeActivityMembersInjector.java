/*
 * Dagger members injector for WelcomeActivity that stores two providers, the android injector and
 * a PrefsStore2. injectMembers reads both once per call. The injector goes through
 * ActivityInjectionUtils, and the store goes through setConfig into the activity's mPrefRepository
 * field, which must be public because the activity sits in another package.
 */
package app.injector.welcome;

import app.community.repo.PrefsStore2;
import app.ui.mvi.activity.ActivityInjectionUtils;

import com.altetia.bj.etown.ui.main.welcome.WelcomeActivity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class WelcomeActivityMembersInjector implements MembersInjector<WelcomeActivity> {
    public final Provider<DispatchingAndroidInjector<Object>> androidInjector;

    public final Provider<PrefsStore2> config;

    public WelcomeActivityMembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<PrefsStore2> configProvider) {
        this.androidInjector = androidInjectorProvider;
        this.config = configProvider;
    }

    public static MembersInjector<WelcomeActivity> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<PrefsStore2> configProvider) {
        return new WelcomeActivityMembersInjector(androidInjectorProvider, configProvider);
    }

    /**
     * The android injector is set before mPrefRepository. A null store is written as is.
     */
    @Override
    public void injectMembers(WelcomeActivity instance) {
        ActivityInjectionUtils.setAndroidInjector(instance, androidInjector.get());
        setConfig(instance, config.get());
    }

    /**
     * Static, so other code can assign mPrefRepository alone without a provider.
     */
    public static void setConfig(WelcomeActivity instance, PrefsStore2 config) {
        instance.mPrefRepository = config;
    }
}
