/*
 * Binds the injector for PublishFragment. The factory of the nested subcomponent, which installs
 * SearchModule2, goes into the AndroidInjector factory map under the PublishFragment class key.
 */
package app.di;

import app.di.module.SearchModule2;
import app.di.scope.ActivityScope;
import app.post.repo.PublishFragment;
import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = PublishFragmentBindingModule.Subcomponent.class)
public abstract class PublishFragmentBindingModule {
  @Binds
  @IntoMap
  @ClassKey(PublishFragment.class)
  public abstract AndroidInjector.Factory<?> bindBuilder(Subcomponent.Builder builder);

  /**
   * Any ActivityScope binding inside lives as long as the subcomponent instance that created it.
   */
  @ActivityScope
  @dagger.Subcomponent(modules = SearchModule2.class)
  public interface Subcomponent extends AndroidInjector<PublishFragment> {
    @dagger.Subcomponent.Factory
    interface Builder extends AndroidInjector.Factory<PublishFragment> {}
  }
}
