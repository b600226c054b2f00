/*
 * Registers WelcomeActivity with Dagger-Android: its class key maps to a factory for a ScreenScope
 * subcomponent whose only listed module is the EmptyModule imported from app.di.factory.home.
 */
package app.di;

import app.di.factory.home.EmptyModule;
import app.di.scope.ScreenScope;
import com.altetia.bj.etown.ui.main.welcome.WelcomeActivity;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {WelcomeActivityBindingModule.InjectorSubcomponent.class})
public abstract class WelcomeActivityBindingModule {

    @Subcomponent(modules = {EmptyModule.class})
    @ScreenScope
    public interface InjectorSubcomponent extends AndroidInjector<WelcomeActivity> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<WelcomeActivity> {
        }
    }

    // The entry is needed even when the module list adds nothing, since injection fails for any
    // class that has no factory in the map.
    @Binds
    @ClassKey(WelcomeActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindWelcomeActivityInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
