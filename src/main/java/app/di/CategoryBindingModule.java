/*
 * Registers NewsFragment with Dagger-Android, pairing its class key with a factory for an
 * ActivityScope subcomponent that uses NewsModule's bindings to fill the fragment's injected
 * members.
 */
package app.di;

import app.di.module.NewsModule;
import app.injector.common.NewsFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {CategoryBindingModule.InjectorSubcomponent.class})
public abstract class CategoryBindingModule {

    @ActivityScope
    @Subcomponent(modules = {NewsModule.class})
    public interface InjectorSubcomponent extends AndroidInjector<NewsFragment> {

        // Each create(instance) call builds a fresh subcomponent, so scoped objects are not shared
        // between two NewsFragment instances.
        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<NewsFragment> {
        }
    }

    @Binds
    @ClassKey(NewsFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindCategoryInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
