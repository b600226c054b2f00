/*
 * Registers PostDetailFragment with Dagger-Android, keying a factory for an ActivityScope
 * subcomponent that draws its bindings from MessagesModule and injects the fragment's members.
 */
package app.di;

import app.di.module.MessagesModule;
import app.post.detail.PostDetailFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {InvoiceBindingModule.InjectorSubcomponent.class})
public abstract class InvoiceBindingModule {

    @Subcomponent(modules = {MessagesModule.class})
    @ActivityScope
    public interface InjectorSubcomponent extends AndroidInjector<PostDetailFragment> {

        // Dagger supplies create(instance); the fragment passed in is the one the resulting
        // subcomponent injects.
        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<PostDetailFragment> {
        }
    }

    @Binds
    @ClassKey(PostDetailFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindInvoiceInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
