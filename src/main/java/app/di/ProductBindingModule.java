/*
 * Registers PlateDetailFragment with Dagger-Android, keying a factory for an ActivityScope
 * subcomponent that lists only NoBindingsModule.
 */
package app.di;

import app.di.module.NoBindingsModule;
import app.plate.detail.PlateDetailFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {ProductBindingModule.InjectorSubcomponent.class})
public abstract class ProductBindingModule {

    // Anything the fragment injects beyond NoBindingsModule must come from the parent component
    // that includes this module.
    @ActivityScope
    @Subcomponent(modules = {NoBindingsModule.class})
    public interface InjectorSubcomponent extends AndroidInjector<PlateDetailFragment> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<PlateDetailFragment> {
        }
    }

    // Lookup matches PlateDetailFragment's exact runtime class, not its supertypes.
    @Binds
    @ClassKey(PlateDetailFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindProductInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
