/*
 * Provides the injector for RecordListFragment. The nested subcomponent, which installs
 * ListModule, is reached through its factory, and bindBuilder inserts that factory into the
 * AndroidInjector factory map under the RecordListFragment class key.
 */
package app.di;

import app.di.module.ListModule;
import app.di.scope.ActivityScope;
import app.injector.detail.extra.RecordListFragment;
import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = RecordListFragmentBindingModule.Subcomponent.class)
public abstract class RecordListFragmentBindingModule {
  @Binds
  @IntoMap
  @ClassKey(RecordListFragment.class)
  public abstract AndroidInjector.Factory<?> bindBuilder(Subcomponent.Builder builder);

  /**
   * ActivityScope here limits scoped instances to the lifetime of one subcomponent.
   */
  @ActivityScope
  @dagger.Subcomponent(modules = ListModule.class)
  public interface Subcomponent extends AndroidInjector<RecordListFragment> {
    @dagger.Subcomponent.Factory
    interface Builder extends AndroidInjector.Factory<RecordListFragment> {}
  }
}
