/*
 * Registers TraceFragment with Dagger-Android: the class-keyed factory builds an ActivityScope
 * subcomponent whose only listed module is EmptyModule.
 */
package app.di;

import app.di.module.EmptyModule;
import app.injector.news.TraceFragment;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {PaymentBindingModule.InjectorSubcomponent.class})
public abstract class PaymentBindingModule {

    @Subcomponent(modules = {EmptyModule.class})
    @ActivityScope
    public interface InjectorSubcomponent extends AndroidInjector<TraceFragment> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<TraceFragment> {
        }
    }

    // The entry is needed even when the module list adds nothing, because the dispatching injector
    // fails for any class without a factory.
    @Binds
    @ClassKey(TraceFragment.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindPaymentInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
