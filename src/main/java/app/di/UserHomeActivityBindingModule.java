/*
 * Registers UserHomeActivity with Dagger-Android: the dispatching injector finds this class-keyed
 * factory and builds a ScreenScope subcomponent from UserHomeModule for each activity instance it
 * injects.
 */
package app.di;

import app.di.factory.home.UserHomeModule;
import app.di.scope.ScreenScope;
import com.altetia.bj.etown.ui.user.home.UserHomeActivity;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {UserHomeActivityBindingModule.InjectorSubcomponent.class})
public abstract class UserHomeActivityBindingModule {

    // Any binding in UserHomeModule marked ScreenScope lives only as long as one subcomponent and
    // is not shared between two activity instances.
    @Subcomponent(modules = {UserHomeModule.class})
    @ScreenScope
    public interface InjectorSubcomponent extends AndroidInjector<UserHomeActivity> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<UserHomeActivity> {
        }
    }

    // A second UserHomeActivity.class key in the same map is a duplicate-key error.
    @Binds
    @ClassKey(UserHomeActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindUserHomeActivityInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
