/*
 * Registers CategoryFragment with Dagger-Android, adding to the class-keyed map a factory for an
 * ActivityScope subcomponent that takes its bindings from ArticleModule.
 */
package app.di;

import app.di.module.ArticleModule;
import app.channel.category.viewmodel.CategoryFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {OrderBindingModule.InjectorSubcomponent.class})
public abstract class OrderBindingModule {

    @ActivityScope
    @Subcomponent(modules = {ArticleModule.class})
    public interface InjectorSubcomponent extends AndroidInjector<CategoryFragment> {

        // Each create(instance) call returns a fresh subcomponent, so scoped objects from
        // ArticleModule are not shared across fragment instances.
        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<CategoryFragment> {
        }
    }

    @Binds
    @ClassKey(CategoryFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindOrderInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
