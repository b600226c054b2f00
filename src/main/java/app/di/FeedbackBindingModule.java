/*
 * Registers HomeFragment with Dagger-Android, so a dispatching injector can find, by class key,
 * the factory for an ActivityScope subcomponent built from HomeModule.
 */
package app.di;

import app.di.module.HomeModule;
import app.home.ui.HomeFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {FeedbackBindingModule.InjectorSubcomponent.class})
public abstract class FeedbackBindingModule {

    @ActivityScope
    @Subcomponent(modules = {HomeModule.class})
    public interface InjectorSubcomponent extends AndroidInjector<HomeFragment> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<HomeFragment> {
        }
    }

    // Duplicate class keys are rejected, so HomeFragment may be bound by this module only.
    @Binds
    @ClassKey(HomeFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFeedbackInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
