/*
 * Registers RecordFragment for class-keyed injection. bindBuilder adds the subcomponent factory to
 * the AndroidInjector factory map, and each subcomponent it builds installs EmptyModuleC.
 */
package app.di;

import app.di.module.EmptyModuleC;
import app.di.scope.ActivityScope;
import app.injector.detail.RecordFragment;
import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = RecordFragmentBindingModule.Subcomponent.class)
public abstract class RecordFragmentBindingModule {
  /**
   * Dagger binds the parameter type Subcomponent.Builder, and the map holds the returned wildcard
   * factory type.
   */
  @Binds
  @IntoMap
  @ClassKey(RecordFragment.class)
  public abstract AndroidInjector.Factory<?> bindBuilder(Subcomponent.Builder builder);

  @ActivityScope
  @dagger.Subcomponent(modules = EmptyModuleC.class)
  public interface Subcomponent extends AndroidInjector<RecordFragment> {
    @dagger.Subcomponent.Factory
    interface Builder extends AndroidInjector.Factory<RecordFragment> {}
  }
}
