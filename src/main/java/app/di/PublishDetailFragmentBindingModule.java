/*
 * Ties PublishDetailFragment to an injector subcomponent that installs EmptyModuleA. bindBuilder
 * exposes that subcomponent's factory in the class-keyed AndroidInjector factory map.
 */
package app.di;

import app.di.module.EmptyModuleA;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import publish.detail.PublishDetailFragment;

@Module(subcomponents = PublishDetailFragmentBindingModule.Subcomponent.class)
public abstract class PublishDetailFragmentBindingModule {
  /**
   * A second binding with the PublishDetailFragment class key in the same component would be
   * rejected as a duplicate map key.
   */
  @Binds
  @IntoMap
  @ClassKey(PublishDetailFragment.class)
  public abstract AndroidInjector.Factory<?> bindBuilder(Subcomponent.Builder builder);

  @ActivityScope
  @dagger.Subcomponent(modules = EmptyModuleA.class)
  public interface Subcomponent extends AndroidInjector<PublishDetailFragment> {
    @dagger.Subcomponent.Factory
    interface Builder extends AndroidInjector.Factory<PublishDetailFragment> {}
  }
}
