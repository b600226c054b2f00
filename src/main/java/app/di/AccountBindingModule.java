/*
 * Registers how NewsFeedFragment objects get their dependencies: a subcomponent built from
 * FeedModule, whose factory goes into the class-keyed map that a DispatchingAndroidInjector
 * searches by the runtime class of the object it injects.
 */
package app.di;

import app.di.module.FeedModule;
import app.feed.NewsFeedFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {AccountBindingModule.InjectorSubcomponent.class})
public abstract class AccountBindingModule {

    @ActivityScope
    @Subcomponent(modules = {FeedModule.class})
    public interface InjectorSubcomponent extends AndroidInjector<NewsFeedFragment> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<NewsFeedFragment> {
        }
    }

    // Dagger implements this abstract method; a second map entry with the same class key is a
    // duplicate-key error in the graph.
    @Binds
    @ClassKey(NewsFeedFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindAccountInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
