package app.di

import android.app.Application
import com.altetia.bj.etown.base.BaseApplication
import javax.inject.Singleton

/**
 * description ：App 全局单例声明
 * Component 用于加载 Module
 */
@Singleton
@j.d_2(
        modules = [     //------- services
                    j.l.c::class,
                    j.l.t.b::class,
                //-------- activity
                    ActivityBindingModule::class,
                   //----------- other modules
                    AppModule2::class,
                    AppModule::class]) interface AppComponent {

            @j.d_2.a
            interface Builder {
                /**
                 * provideSharedPreferences in AppModule takes an Application parameter, which is
                 * the instance handed to this builder.
                 */
                @j.b fun application(application: Application): Builder
                /**
                 * Call application() before build().
                 */
                fun build(): AppComponent
            }
            //注入 BaseApplication
            fun inject(application: BaseApplication)


}
