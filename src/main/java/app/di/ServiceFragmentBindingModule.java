/*
 * Binds the injector factory for ServiceFragment into the class-keyed AndroidInjector factory map.
 * The subcomponent it creates installs DetailsModule.
 */
package app.di;

import app.di.module.DetailsModule;
import app.di.scope.ActivityScope;
import app.inject.members.ServiceFragment;
import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ServiceFragmentBindingModule.Subcomponent.class)
public abstract class ServiceFragmentBindingModule {
  /**
   * The key must be the exact class being injected, because a lookup by any other class does not
   * reach this factory.
   */
  @Binds
  @IntoMap
  @ClassKey(ServiceFragment.class)
  public abstract AndroidInjector.Factory<?> bindBuilder(Subcomponent.Builder builder);

  @ActivityScope
  @dagger.Subcomponent(modules = DetailsModule.class)
  public interface Subcomponent extends AndroidInjector<ServiceFragment> {
    @dagger.Subcomponent.Factory
    interface Builder extends AndroidInjector.Factory<ServiceFragment> {}
  }
}
