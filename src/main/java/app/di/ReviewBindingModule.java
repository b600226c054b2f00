/*
 * Registers UserPostFragment with Dagger-Android, so the dispatching injector can build an
 * ActivityScope subcomponent from UserPostModule when it injects such a fragment.
 */
package app.di;

import app.di.module.UserPostModule;
import app.inject.profile.UserPostFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {ReviewBindingModule.InjectorSubcomponent.class})
public abstract class ReviewBindingModule {

    @Subcomponent(modules = {UserPostModule.class})
    @ActivityScope
    public interface InjectorSubcomponent extends AndroidInjector<UserPostFragment> {

        // Dagger supplies create(instance); the fragment passed in is the one the new subcomponent
        // injects.
        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<UserPostFragment> {
        }
    }

    @Binds
    @ClassKey(UserPostFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindReviewInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
