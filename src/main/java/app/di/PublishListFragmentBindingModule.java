/*
 * Supplies the injector for PublishListFragment by binding the nested subcomponent's factory into
 * the AndroidInjector factory map under the PublishListFragment class key. The subcomponent
 * installs EmptyModuleB.
 */
package app.di;

import app.di.module.EmptyModuleB;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import publish.list.PublishListFragment;

@Module(subcomponents = PublishListFragmentBindingModule.Subcomponent.class)
public abstract class PublishListFragmentBindingModule {
  @Binds
  @IntoMap
  @ClassKey(PublishListFragment.class)
  public abstract AndroidInjector.Factory<?> bindBuilder(Subcomponent.Builder builder);

  @ActivityScope
  @dagger.Subcomponent(modules = EmptyModuleB.class)
  public interface Subcomponent extends AndroidInjector<PublishListFragment> {
    /**
     * As a Factory, the subcomponent is created in one call that takes the fragment instance, with
     * no separate builder steps.
     */
    @dagger.Subcomponent.Factory
    interface Builder extends AndroidInjector.Factory<PublishListFragment> {}
  }
}
