/*
 * Maps ProfileFragment to its own injector. The nested subcomponent's factory is bound into the
 * AndroidInjector factory map under the ProfileFragment class key, and each subcomponent built
 * from it installs AlbumsModule.
 */
package app.di;

import app.di.detail.ProfileFragment;
import app.di.module.AlbumsModule;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ProfileFragmentBindingModule.Subcomponent.class)
public abstract class ProfileFragmentBindingModule {
  @Binds
  @IntoMap
  @ClassKey(ProfileFragment.class)
  public abstract AndroidInjector.Factory<?> bindBuilder(Subcomponent.Builder builder);

  /**
   * ActivityScope bindings are held once per subcomponent instance.
   */
  @ActivityScope
  @dagger.Subcomponent(modules = AlbumsModule.class)
  public interface Subcomponent extends AndroidInjector<ProfileFragment> {
    @dagger.Subcomponent.Factory
    interface Builder extends AndroidInjector.Factory<ProfileFragment> {}
  }
}
