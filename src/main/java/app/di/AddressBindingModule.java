/*
 * Registers ChannelLiveFragment with Dagger-Android: injecting one builds an ActivityScope
 * subcomponent from ChannelModule, found through this module's entry in the class-keyed factory
 * map.
 */
package app.di;

import app.di.module.ChannelModule;
import app.channel.live.ui.ChannelLiveFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {AddressBindingModule.InjectorSubcomponent.class})
public abstract class AddressBindingModule {

    @Subcomponent(modules = {ChannelModule.class})
    @ActivityScope
    public interface InjectorSubcomponent extends AndroidInjector<ChannelLiveFragment> {

        // Dagger supplies the create(instance) method inherited from AndroidInjector.Factory; each
        // call returns a new subcomponent for that one fragment.
        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<ChannelLiveFragment> {
        }
    }

    @Binds
    @ClassKey(ChannelLiveFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindAddressInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
