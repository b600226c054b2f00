/*
 * Registers MineActivity with Dagger-Android: the dispatching injector finds this factory by class
 * key and builds a ScreenScope subcomponent from MineModule to fill the activity's injected
 * members.
 */
package app.di;

import app.di.factory.home.MineModule;
import app.di.scope.ScreenScope;
import com.altetia.bj.etown.ui.main.mine.MineActivity;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {MineActivityBindingModule.InjectorSubcomponent.class})
public abstract class MineActivityBindingModule {

    @Subcomponent(modules = {MineModule.class})
    @ScreenScope
    public interface InjectorSubcomponent extends AndroidInjector<MineActivity> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<MineActivity> {
        }
    }

    // Works only when a component lists this module; otherwise no factory exists for MineActivity
    // and injection of it fails.
    @Binds
    @ClassKey(MineActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindMineActivityInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
