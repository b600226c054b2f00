/*
 * Registers MainActivity with Dagger-Android: injecting it looks up this class-keyed factory and
 * builds a ScreenScope subcomponent from MainModule for that activity instance.
 */
package app.di;

import app.di.factory.home.MainModule;
import app.di.scope.ScreenScope;
import com.altetia.bj.etown.ui.main.MainActivity;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {MainActivityBindingModule.InjectorSubcomponent.class})
public abstract class MainActivityBindingModule {

    // Any binding in MainModule marked ScreenScope is created once per subcomponent and is not
    // shared with other MainActivity instances.
    @Subcomponent(modules = {MainModule.class})
    @ScreenScope
    public interface InjectorSubcomponent extends AndroidInjector<MainActivity> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<MainActivity> {
        }
    }

    @Binds
    @ClassKey(MainActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindMainActivityInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
