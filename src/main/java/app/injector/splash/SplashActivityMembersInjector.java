/*
 * Dagger members injector for SplashActivity, which takes four values: the android injector, a
 * PrefsStore2, a SplashViewModel and a SchedulerProvider. The constructor and the create factory
 * take the providers in that order, and injectMembers reads each one once per call. The android
 * injector is passed through ActivityInjectionUtils. The other three values are written by the
 * static setters into the fields prefsStore, viewModel and schedulerProvider, which must be public
 * because the activity lives in another package.
 */
package app.injector.splash;

import app.scheduler.SchedulerProvider;
import app.community.repo.PrefsStore2;
import app.ui.mvi.activity.ActivityInjectionUtils;

import com.altetia.bj.etown.ui.main.splash.SplashActivity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SplashActivityMembersInjector implements MembersInjector<SplashActivity> {
    public final Provider<DispatchingAndroidInjector<Object>> androidInjector;

    public final Provider<PrefsStore2> config;

    public final Provider<SplashViewModel> helper;

    public final Provider<SchedulerProvider> session;

    public SplashActivityMembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<PrefsStore2> configProvider,
            Provider<SplashViewModel> helperProvider,
            Provider<SchedulerProvider> sessionProvider) {
        this.androidInjector = androidInjectorProvider;
        this.config = configProvider;
        this.helper = helperProvider;
        this.session = sessionProvider;
    }

    public static MembersInjector<SplashActivity> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<PrefsStore2> configProvider,
            Provider<SplashViewModel> helperProvider,
            Provider<SchedulerProvider> sessionProvider) {
        return new SplashActivityMembersInjector(
                androidInjectorProvider, configProvider, helperProvider, sessionProvider);
    }

    /**
     * Sets the android injector, then prefsStore, then viewModel, then schedulerProvider. Nothing
     * is null-checked, and a second call replaces every field with whatever the providers return
     * at that time.
     */
    @Override
    public void injectMembers(SplashActivity instance) {
        ActivityInjectionUtils.setAndroidInjector(instance, androidInjector.get());
        setConfig(instance, config.get());
        setHelper(instance, helper.get());
        setSession(instance, session.get());
    }

    /**
     * The config provider's value lands in the activity field prefsStore. This static setter lets
     * other code fill that one field without the injector.
     */
    public static void setConfig(SplashActivity instance, PrefsStore2 config) {
        instance.prefsStore = config;
    }

    public static void setSession(SplashActivity instance, SchedulerProvider session) {
        instance.schedulerProvider = session;
    }

    public static void setHelper(SplashActivity instance, SplashViewModel helper) {
        instance.viewModel = helper;
    }
}
