/*
 * Registers SearchActivity with Dagger-Android, adding a class-keyed factory whose ScreenScope
 * subcomponent uses SearchModule's bindings to inject that activity.
 */
package app.di;

import app.di.factory.home.SearchModule;
import app.di.scope.ScreenScope;
import com.altetia.bj.etown.ui.search.SearchActivity;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {SearchActivityBindingModule.InjectorSubcomponent.class})
public abstract class SearchActivityBindingModule {

    // Any binding in SearchModule marked ScreenScope lives as long as one subcomponent, so each
    // SearchActivity instance gets its own.
    @Subcomponent(modules = {SearchModule.class})
    @ScreenScope
    public interface InjectorSubcomponent extends AndroidInjector<SearchActivity> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<SearchActivity> {
        }
    }

    // A duplicate SearchActivity.class key in the same map is rejected.
    @Binds
    @ClassKey(SearchActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindSearchActivityInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
