/*
 * Registers PlatePostFragment with Dagger-Android: the class-keyed factory builds an ActivityScope
 * subcomponent with CommentsModule's bindings for each PlatePostFragment it injects.
 */
package app.di;

import app.di.module.CommentsModule;
import app.feed.insert.PlatePostFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {ReviewDetailBindingModule.InjectorSubcomponent.class})
public abstract class ReviewDetailBindingModule {

    @Subcomponent(modules = {CommentsModule.class})
    @ActivityScope
    public interface InjectorSubcomponent extends AndroidInjector<PlatePostFragment> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<PlatePostFragment> {
        }
    }

    // The factory is bound as a wildcard AndroidInjector.Factory so that it fits the map shared
    // with every other registered class.
    @Binds
    @ClassKey(PlatePostFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindReviewDetailInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
