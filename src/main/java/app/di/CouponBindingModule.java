/*
 * Registers TraceListFragment with Dagger-Android, adding a class-keyed factory whose subcomponent
 * is scoped with ActivityScope and takes its bindings from GroupsModule.
 */
package app.di;

import app.di.module.GroupsModule;
import app.injector.news.extra.TraceListFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {CouponBindingModule.InjectorSubcomponent.class})
public abstract class CouponBindingModule {

    // Bindings in GroupsModule marked ActivityScope live as long as one subcomponent, that is, as
    // long as one injected fragment uses them.
    @Subcomponent(modules = {GroupsModule.class})
    @ActivityScope
    public interface InjectorSubcomponent extends AndroidInjector<TraceListFragment> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<TraceListFragment> {
        }
    }

    @Binds
    @ClassKey(TraceListFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindCouponInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
