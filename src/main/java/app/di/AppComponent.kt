/*
 * Root singleton graph. It installs Android injection support, the per-activity subcomponents from
 * ActivityBindingModule, and the providers in AppModule2 and AppModule. It is built once from an
 * Application and then injects BaseApplication.
 */
package app.di

import android.app.Application
import com.altetia.bj.etown.base.BaseApplication
import javax.inject.Singleton

/**
 * description ：App 全局单例声明
 * Component 用于加载 Module
 */
@Singleton
@dagger.Component(
        modules = [     //------- services
                    dagger.android.AndroidInjectionModule::class,
                    dagger.android.support.AndroidSupportInjectionModule::class,
                //-------- activity
                    ActivityBindingModule::class,
                   //----------- other modules
                    AppModule2::class,
                    AppModule::class]) interface AppComponent {

            @dagger.Component.Builder
            interface Builder {
                /**
                 * Call this before build(). The bound Application is what providers such as the
                 * SharedPreferences one receive.
                 */
                @dagger.BindsInstance fun application(application: Application): Builder
                fun build(): AppComponent
            }
            //注入 BaseApplication
            fun inject(application: BaseApplication)


}
