/*
 * Registers LoginFragment with Dagger-Android: its factory is keyed by LoginFragment.class, and
 * each injection builds an ActivityScope subcomponent whose bindings come from LoginModule.
 */
package app.di;

import app.di.module.LoginModule;
import app.injector.service.LoginFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {CartBindingModule.InjectorSubcomponent.class})
public abstract class CartBindingModule {

    @ActivityScope
    @Subcomponent(modules = {LoginModule.class})
    public interface InjectorSubcomponent extends AndroidInjector<LoginFragment> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<LoginFragment> {
        }
    }

    // The lookup uses the exact runtime class, so a subclass of LoginFragment has no entry through
    // this key.
    @Binds
    @ClassKey(LoginFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindCartInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
