/*
 * Registers ChannelCategoryFragment with Dagger-Android: the class-keyed map gets a factory that
 * builds an ActivityScope subcomponent from MediaModule for each fragment instance injected.
 */
package app.di;

import app.di.module.MediaModule;
import app.di.settings.ChannelCategoryFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {FavoriteBindingModule.InjectorSubcomponent.class})
public abstract class FavoriteBindingModule {

    @ActivityScope
    @Subcomponent(modules = {MediaModule.class})
    public interface InjectorSubcomponent extends AndroidInjector<ChannelCategoryFragment> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<ChannelCategoryFragment> {
        }
    }

    // The factory interface is bound as a wildcard AndroidInjector.Factory so that entries for
    // many different classes can share one map type.
    @Binds
    @ClassKey(ChannelCategoryFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindFavoriteInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
