/*
 * Dagger members injector for MineActivity, which receives a LoginViewModel as its view model.
 * injectMembers reads the three stored providers and passes their values to the activity: the
 * android injector through ActivityInjectionUtils, and the view model and scheduler through the
 * static setters. Those setters assign mViewModel and mSchedulerProvider directly, and because
 * MineActivity is in another package, both fields must be public.
 */
package app.injector.mine;

import app.scheduler.SchedulerProvider;
import app.ui.mvi.activity.ActivityInjectionUtils;

import com.altetia.bj.etown.ui.main.mine.MineActivity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MineActivityMembersInjector implements MembersInjector<MineActivity> {

    public final Provider<DispatchingAndroidInjector<Object>> androidInjector;

    public final Provider<LoginViewModel> presenter;

    public final Provider<SchedulerProvider> session;

    public MineActivityMembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<LoginViewModel> presenterProvider,
            Provider<SchedulerProvider> sessionProvider) {
        this.androidInjector = androidInjectorProvider;
        this.presenter = presenterProvider;
        this.session = sessionProvider;
    }

    public static MembersInjector<MineActivity> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<LoginViewModel> presenterProvider,
            Provider<SchedulerProvider> sessionProvider) {
        return new MineActivityMembersInjector(androidInjectorProvider, presenterProvider, sessionProvider);
    }

    /**
     * Each provider's get runs on every call, in the order androidInjector, presenter, session, so
     * repeated injection may replace earlier objects. A null from a provider is written as null.
     */
    @Override
    public void injectMembers(MineActivity instance) {
        ActivityInjectionUtils.setAndroidInjector(instance, androidInjector.get());
        setPresenter(instance, presenter.get());
        setSession(instance, session.get());
    }

    public static void setSession(MineActivity instance, SchedulerProvider session) {
        instance.mSchedulerProvider = session;
    }

    public static void setPresenter(MineActivity instance, LoginViewModel presenter) {
        instance.mViewModel = presenter;
    }
}
