/*
 * Registers InnovateIntroFragment with Dagger-Android: its class key maps to a factory for an
 * ActivityScope subcomponent whose modules list contains only EmptyModuleD.
 */
package app.di;

import app.di.module.EmptyModuleD;
import innovate.intro.InnovateIntroFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {HistoryBindingModule.InjectorSubcomponent.class})
public abstract class HistoryBindingModule {

    @Subcomponent(modules = {EmptyModuleD.class})
    @ActivityScope
    public interface InjectorSubcomponent extends AndroidInjector<InnovateIntroFragment> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<InnovateIntroFragment> {
        }
    }

    // The entry is still needed when the module list adds nothing, because injection fails for any
    // class that has no factory in the map.
    @Binds
    @ClassKey(InnovateIntroFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindHistoryInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
