/*
 * Registers SplashActivity with Dagger-Android, pairing its class key with a factory for a
 * ScreenScope subcomponent whose bindings come from SplashModule.
 */
package app.di;

import app.di.factory.home.SplashModule;
import app.di.scope.ScreenScope;
import com.altetia.bj.etown.ui.main.splash.SplashActivity;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {SplashActivityBindingModule.InjectorSubcomponent.class})
public abstract class SplashActivityBindingModule {

    // Bindings in SplashModule marked ScreenScope are created once per subcomponent, so each
    // injected SplashActivity gets its own.
    @Subcomponent(modules = {SplashModule.class})
    @ScreenScope
    public interface InjectorSubcomponent extends AndroidInjector<SplashActivity> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<SplashActivity> {
        }
    }

    // Lookup matches the exact runtime class, so a subclass of SplashActivity needs its own entry.
    @Binds
    @ClassKey(SplashActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindSplashActivityInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
