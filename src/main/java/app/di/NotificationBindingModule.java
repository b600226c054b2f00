/*
 * Registers CommunityFragment with Dagger-Android: its class-keyed factory builds an ActivityScope
 * subcomponent from InboxModule each time a CommunityFragment is injected.
 */
package app.di;

import app.di.module.InboxModule;
import app.channel.community.CommunityFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {NotificationBindingModule.InjectorSubcomponent.class})
public abstract class NotificationBindingModule {

    @ActivityScope
    @Subcomponent(modules = {InboxModule.class})
    public interface InjectorSubcomponent extends AndroidInjector<CommunityFragment> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<CommunityFragment> {
        }
    }

    // Dagger implements this; a second entry for CommunityFragment.class anywhere in the same map
    // would be a duplicate-key error.
    @Binds
    @ClassKey(CommunityFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindNotificationInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
