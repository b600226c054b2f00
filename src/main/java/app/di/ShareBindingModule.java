/*
 * Registers PostListFragment with Dagger-Android, adding a class-keyed factory for an
 * ActivityScope subcomponent built from UserPostsModule.
 */
package app.di;

import app.di.module.UserPostsModule;
import app.post.list.PostListFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {ShareBindingModule.InjectorSubcomponent.class})
public abstract class ShareBindingModule {

    // A single class without braces is the same one-element modules array as the braced form used
    // elsewhere.
    @Subcomponent(modules = UserPostsModule.class)
    @ActivityScope
    public interface InjectorSubcomponent extends AndroidInjector<PostListFragment> {
        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<PostListFragment> {
        }
    }

    // Has effect only when a component includes this module.
    @Binds
    @ClassKey(PostListFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindShareInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
