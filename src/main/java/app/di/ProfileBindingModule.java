/*
 * Registers BindPhoneFragment with Dagger-Android: its class key maps to a factory for an
 * ActivityScope subcomponent built from FavoritesModule, created once per injected fragment.
 */
package app.di;

import app.di.module.FavoritesModule;
import account.login.data.BindPhoneFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {ProfileBindingModule.InjectorSubcomponent.class})
public abstract class ProfileBindingModule {

    @Subcomponent(modules = {FavoritesModule.class})
    @ActivityScope
    public interface InjectorSubcomponent extends AndroidInjector<BindPhoneFragment> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<BindPhoneFragment> {
        }
    }

    // Has effect only when a component includes this module; without that, injecting a
    // BindPhoneFragment finds no factory.
    @Binds
    @ClassKey(BindPhoneFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindProfileInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
