/*
 * Registers UserCommentFragment with Dagger-Android, adding a class-keyed factory for an
 * ActivityScope subcomponent that uses ContentModule's bindings to inject that fragment.
 */
package app.di;

import app.di.module.ContentModule;
import app.comment.viewmodel.UserCommentFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {WalletBindingModule.InjectorSubcomponent.class})
public abstract class WalletBindingModule {

    @Subcomponent(modules = {ContentModule.class})
    @ActivityScope
    public interface InjectorSubcomponent extends AndroidInjector<UserCommentFragment> {

        // Dagger supplies create(instance); the fragment passed in is the one the resulting
        // subcomponent injects.
        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<UserCommentFragment> {
        }
    }

    @Binds
    @ClassKey(UserCommentFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindWalletInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
