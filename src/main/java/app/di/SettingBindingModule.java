/*
 * Registers FeedbackFragment with Dagger-Android: its class-keyed factory builds an ActivityScope
 * subcomponent from StackModule each time a FeedbackFragment is injected.
 */
package app.di;

import app.di.module.StackModule;
import app.feedback.FeedbackFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {SettingBindingModule.InjectorSubcomponent.class})
public abstract class SettingBindingModule {
    @ActivityScope
    @Subcomponent(modules = {StackModule.class})
    public interface InjectorSubcomponent extends AndroidInjector<FeedbackFragment> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<FeedbackFragment> {
        }
    }

    // Lookup uses FeedbackFragment's exact runtime class; subclasses get no entry from this key.
    @Binds
    @ClassKey(FeedbackFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindSettingInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
