/*
 * Lets ActiveEpassActivity be injected through Dagger-Android: its factory joins the class-keyed
 * injector map, and each injection creates a ScreenScope subcomponent carrying EpassModule's
 * bindings.
 */
package app.di;

import app.di.factory.home.EpassModule;
import app.di.scope.ScreenScope;
import com.altetia.bj.etown.ui.main.epass.ActiveEpassActivity;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {ActiveEpassActivityBindingModule.InjectorSubcomponent.class})
public abstract class ActiveEpassActivityBindingModule {

    // Any binding in EpassModule marked ScreenScope is created once per subcomponent, so each
    // injected activity instance gets its own copy rather than sharing one.
    @Subcomponent(modules = {EpassModule.class})
    @ScreenScope
    public interface InjectorSubcomponent extends AndroidInjector<ActiveEpassActivity> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<ActiveEpassActivity> {
        }
    }

    @Binds
    @ClassKey(ActiveEpassActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindActiveEpassActivityInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
