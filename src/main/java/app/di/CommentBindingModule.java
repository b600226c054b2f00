/*
 * Registers ChannelNewsFragment with Dagger-Android: the dispatching injector finds this factory
 * by class key and builds an ActivityScope subcomponent from ThreadsModule to inject the fragment.
 */
package app.di;

import app.di.module.ThreadsModule;
import app.channel.news.ui.ChannelNewsFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {CommentBindingModule.InjectorSubcomponent.class})
public abstract class CommentBindingModule {

    @Subcomponent(modules = {ThreadsModule.class})
    @ActivityScope
    public interface InjectorSubcomponent extends AndroidInjector<ChannelNewsFragment> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<ChannelNewsFragment> {
        }
    }

    // Has effect only when a component includes this module; without that, injecting a
    // ChannelNewsFragment finds no factory in the map.
    @Binds
    @ClassKey(ChannelNewsFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindCommentInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
