/*
 * Registers PostCommentFragment with Dagger-Android: the dispatching injector finds this factory
 * by class key and builds an ActivityScope subcomponent from ProfileModule to inject the fragment.
 */
package app.di;

import app.di.module.ProfileModule;
import app.channel.post.comment.PostCommentFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {ShopBindingModule.InjectorSubcomponent.class})
public abstract class ShopBindingModule {

    @Subcomponent(modules = {ProfileModule.class})
    @ActivityScope
    public interface InjectorSubcomponent extends AndroidInjector<PostCommentFragment> {

        // Each create(instance) call returns a new subcomponent, so scoped objects are not shared
        // across PostCommentFragment instances.
        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<PostCommentFragment> {
        }
    }

    @Binds
    @ClassKey(PostCommentFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindShopInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
