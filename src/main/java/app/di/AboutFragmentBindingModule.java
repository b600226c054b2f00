/*
 * Registers an injector for AboutFragment. bindBuilder puts the nested subcomponent's factory into
 * the multibound AndroidInjector factory map under the AboutFragment class key, so injecting that
 * class builds a subcomponent that installs BareModule.
 */
package app.di;

import app.about.AboutFragment;
import app.di.module.BareModule;
import app.di.scope.ActivityScope;
import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AboutFragmentBindingModule.Subcomponent.class)
public abstract class AboutFragmentBindingModule {
  @Binds
  @IntoMap
  @ClassKey(AboutFragment.class)
  public abstract AndroidInjector.Factory<?> bindBuilder(Subcomponent.Builder builder);

  /**
   * Any ActivityScope binding lives once per subcomponent instance, so it is not shared between
   * separate injections.
   */
  @ActivityScope
  @dagger.Subcomponent(modules = BareModule.class)
  public interface Subcomponent extends AndroidInjector<AboutFragment> {
    @dagger.Subcomponent.Factory
    interface Builder extends AndroidInjector.Factory<AboutFragment> {}
  }
}
