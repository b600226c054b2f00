/*
 * Registers ServiceDetailFragment for map-based injection. It binds the factory of a subcomponent
 * that installs ContactsModule under the ServiceDetailFragment class key in the AndroidInjector
 * factory map.
 */
package app.di;

import app.di.module.ContactsModule;
import app.di.scope.ActivityScope;
import app.service.detail.ServiceDetailFragment;
import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ServiceDetailFragmentBindingModule.Subcomponent.class)
public abstract class ServiceDetailFragmentBindingModule {
  @Binds
  @IntoMap
  @ClassKey(ServiceDetailFragment.class)
  public abstract AndroidInjector.Factory<?> bindBuilder(Subcomponent.Builder builder);

  @ActivityScope
  @dagger.Subcomponent(modules = ContactsModule.class)
  public interface Subcomponent extends AndroidInjector<ServiceDetailFragment> {
    /**
     * Calling create(fragment) on this factory yields a subcomponent whose inject call fills that
     * fragment's injected members.
     */
    @dagger.Subcomponent.Factory
    interface Builder extends AndroidInjector.Factory<ServiceDetailFragment> {}
  }
}
