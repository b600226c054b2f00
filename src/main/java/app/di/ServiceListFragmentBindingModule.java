/*
 * Registers the injector for ServiceListFragment. bindBuilder puts the factory into the
 * AndroidInjector factory map under the ServiceListFragment class key, and that factory creates a
 * subcomponent installing SearchModule.
 */
package app.di;

import app.di.module.SearchModule;
import app.di.scope.ActivityScope;
import app.inject.members.list.ServiceListFragment;
import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ServiceListFragmentBindingModule.Subcomponent.class)
public abstract class ServiceListFragmentBindingModule {
  @Binds
  @IntoMap
  @ClassKey(ServiceListFragment.class)
  public abstract AndroidInjector.Factory<?> bindBuilder(Subcomponent.Builder builder);

  /**
   * ActivityScope ties scoped bindings to one subcomponent instance, so they are not shared across
   * separate injections.
   */
  @ActivityScope
  @dagger.Subcomponent(modules = SearchModule.class)
  public interface Subcomponent extends AndroidInjector<ServiceListFragment> {
    @dagger.Subcomponent.Factory
    interface Builder extends AndroidInjector.Factory<ServiceListFragment> {}
  }
}
