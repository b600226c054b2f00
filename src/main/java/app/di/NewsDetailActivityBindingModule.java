/*
 * Registers NewsDetailActivity with Dagger-Android, pairing its class key with a factory for a
 * ScreenScope subcomponent built from NewsDetailModule, one subcomponent per injected activity.
 */
package app.di;

import app.di.factory.home.NewsDetailModule;
import app.di.scope.ScreenScope;
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {NewsDetailActivityBindingModule.InjectorSubcomponent.class})
public abstract class NewsDetailActivityBindingModule {

    // Bindings in NewsDetailModule marked ScreenScope are shared within one subcomponent only, so
    // two open NewsDetailActivity instances get separate copies.
    @Subcomponent(modules = {NewsDetailModule.class})
    @ScreenScope
    public interface InjectorSubcomponent extends AndroidInjector<NewsDetailActivity> {

        @Subcomponent.Factory
        public interface InjectorFactory extends AndroidInjector.Factory<NewsDetailActivity> {
        }
    }

    // The map key is the exact runtime class; a subclass of NewsDetailActivity would need its own
    // entry.
    @Binds
    @ClassKey(NewsDetailActivity.class)
    @IntoMap
    public abstract AndroidInjector.Factory<?> bindNewsDetailActivityInjectorFactory(InjectorSubcomponent.InjectorFactory builder);
}
