package app.injector.mine;

import app.scheduler.SchedulerProvider;
import app.framework.mvi.base.inject.activity.ActivityInjectionUtils;

import com.altetia.bj.etown.ui.main.mine.MineActivity;

import j.MembersInjector;
import j.l.n_2;

import javax.inject.Provider;

/**
 * Fills a MineActivity from three providers; storing them in the constructor calls no get().
 */
public final class MineActivityMembersInjector implements MembersInjector<MineActivity> {

    public final Provider<n_2<Object>> androidInjector;

    public final Provider<MineViewModel> presenter;

    public final Provider<SchedulerProvider> session;

    public MineActivityMembersInjector(
            Provider<n_2<Object>> androidInjectorProvider,
            Provider<MineViewModel> presenterProvider,
            Provider<SchedulerProvider> sessionProvider) {
        this.androidInjector = androidInjectorProvider;
        this.presenter = presenterProvider;
        this.session = sessionProvider;
    }

    public static MembersInjector<MineActivity> create(
            Provider<n_2<Object>> androidInjectorProvider,
            Provider<MineViewModel> presenterProvider,
            Provider<SchedulerProvider> sessionProvider) {
        return new MineActivityMembersInjector(androidInjectorProvider, presenterProvider, sessionProvider);
    }

    @Override
    public void injectMembers(MineActivity instance) {
        // Each get() is called anew on every injection, in this order; if one throws, later fields
        // keep their old values.
        ActivityInjectionUtils.setAndroidInjector(instance, androidInjector.get());
        setPresenter(instance, presenter.get());
        setSession(instance, session.get());
    }

    public static void setSession(MineActivity instance, SchedulerProvider session) {
        instance.schedulerProvider = session;
    }

    /**
     * setPresenter writes the viewModel field; the value, null included, is stored as given.
     */
    public static void setPresenter(MineActivity instance, MineViewModel presenter) {
        instance.viewModel = presenter;
    }
}
