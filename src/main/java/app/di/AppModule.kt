package app.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.api.ContentApi
import app.api.InteractionApi
import app.api.ServiceManager
import app.api.UserApi
import app.community.repo.CommunityRepository
import app.community.repo.CommunityRepository2
import app.community.repo.LocalDataSource
import app.community.repo.PrefsStore2
import app.scheduler.AppSchedulerProvider
import app.scheduler.SchedulerProvider
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

@j.h_2 class AppModule {


        @j.i_2 @Singleton
        fun provideGson(): i.j.b.f_2 = i.j.b.f_2()


        @j.i_2 @Singleton
        fun provideOkHttpClient(): o.c0 {

            // The level is set to NONE.
            val logging = o.o0.a().apply { e(o.o0.a.a_2.NONE) }

            // Both 30-second values repeat TIMEOUT_SECONDS as literals, so changing the constant
            // alone changes nothing here.
            return o.c0.a()
                    .k(30, TimeUnit.SECONDS)
                    .g0(30, TimeUnit.SECONDS)
                    .c(logging)
                    .f()
        }

        @j.i_2 @Singleton
        fun provideRetrofit(okHttpClient: o.c0): v.s_2 {
            // This literal duplicates BASE_URL in NetworkConstants, and the two must be changed
            // together.
            return v.s_2.b()
                    .c("https://backend.example/app/")
                    .j(okHttpClient)
                    .a(v.x.a.h_2.d())
                    .b(v.y.a.a.f()).f()
        }

        @j.i_2 @Singleton fun provideCommentService(retrofit: v.s_2): InteractionApi = retrofit.g(InteractionApi::class.java)

        @j.i_2 @Singleton fun provideUserService(retrofit: v.s_2): UserApi = retrofit.g(UserApi::class.java)

        @j.i_2 @Singleton fun provideContentService(retrofit: v.s_2): ContentApi = retrofit.g(ContentApi::class.java)

        @j.i_2 @Singleton fun provideSchedulerProvider(): SchedulerProvider = AppSchedulerProvider()

        /**
         * Both inner sources share the singleton SchedulerProvider from provideSchedulerProvider.
         */
        @j.i_2 @Singleton fun provideDataRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider): CommunityRepository2 = CommunityRepository2(CommunityRepository(serviceManager, schedulerProvider), LocalDataSource(schedulerProvider))

        /**
         * Renaming "prefs_default" opens a different, empty file, and values already saved under
         * the old name are no longer read.
         */
        @j.i_2 @Singleton fun provideSharedPreferences(application: Application):SharedPreferences  = application.getSharedPreferences("prefs_default", Context.MODE_PRIVATE)

        @j.i_2 @Singleton fun providePreferencesStore(prefs:SharedPreferences):PrefsStore2  = PrefsStore2(prefs)


        /**
         * The three API objects are singletons, so every ServiceManager user shares the same
         * instances.
         */
        @j.i_2 @Singleton
        fun provideServiceManager(userService: UserApi, contentService: ContentApi, commentService: InteractionApi): ServiceManager {
            return ServiceManager(userService, contentService, commentService)

        }


}
