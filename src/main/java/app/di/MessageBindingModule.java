/*
 * Registers SettingFragment with Dagger-Android, adding a class-keyed factory for an ActivityScope
 * subcomponent that uses BlankModule's bindings.
 */
package app.di;

import app.di.module.BlankModule;
import app.inject.single.SettingFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {MessageBindingModule.InjectorSubcomponent.class})
public abstract class MessageBindingModule {

    @ActivityScope
    @Subcomponent(
            modules = { BlankModule.class}
    )
    public interface InjectorSubcomponent extends AndroidInjector<SettingFragment> {
        // This nested factory is the type the binding below accepts; Dagger implements it and its
        // inherited create(instance).
        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<SettingFragment> {
        }
    }

    // The qualified InjectorSubcomponent.InjectorFactory names the same nested type used elsewhere
    // in this class; the map key is SettingFragment's exact class.
    @Binds
    @ClassKey(SettingFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindMessageInjectorFactory(MessageBindingModule.InjectorSubcomponent.InjectorFactory builder);
}
