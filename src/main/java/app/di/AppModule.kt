/*
 * Supplies app-wide singletons wired as a chain. OkHttpClient feeds Retrofit, and Retrofit creates
 * the three API interfaces. ServiceManager bundles those three, and together with the shared
 * SchedulerProvider it builds CommunityRepository2. CommunityRepository2 wraps a remote
 * CommunityRepository and a LocalDataSource. A second branch goes from the bound Application to
 * SharedPreferences to PrefsStore2. Each provider is @Singleton, so every object is created once
 * per AppComponent and shared by all screens.
 */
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

@dagger.Module class AppModule {


        @dagger.Provides @Singleton
        fun provideGson(): com.google.gson.Gson = com.google.gson.Gson()


        @dagger.Provides @Singleton
        fun provideOkHttpClient(): okhttp3.OkHttpClient {

            // At Level.NONE the interceptor logs nothing; raising the level turns on logging for
            // every request made through this client.
            val logging = okhttp3.logging.HttpLoggingInterceptor().apply { level = okhttp3.logging.HttpLoggingInterceptor.Level.NONE }

            // Connect and read timeouts are 30 seconds each, the same value as TIMEOUT_SECONDS. A
            // request that stalls past them fails with a timeout error through the Rx stream.
            return okhttp3.OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .build()
        }

        @dagger.Provides @Singleton
        fun provideRetrofit(okHttpClient: okhttp3.OkHttpClient): retrofit2.Retrofit {
            // The base URL comes from the JVM system property etown.base.url, with a fixed
            // fallback. Retrofit rejects a base URL that does not end with "/". The RxJava2
            // adapter lets API methods return Rx types, and the Gson converter builds its own Gson
            // instance, separate from provideGson.
            return retrofit2.Retrofit.Builder()
                    .baseUrl(System.getProperty("etown.base.url", "https://backend.example/app/"))
                    .client(okHttpClient)
                    .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build()
        }

        /**
         * Every API interface is created from the same Retrofit singleton, so all of them share
         * one client, timeout setting and base URL.
         */
        @dagger.Provides @Singleton fun provideCommentService(retrofit: retrofit2.Retrofit): InteractionApi = retrofit.create(InteractionApi::class.java)

        @dagger.Provides @Singleton fun provideUserService(retrofit: retrofit2.Retrofit): UserApi = retrofit.create(UserApi::class.java)

        @dagger.Provides @Singleton fun provideContentService(retrofit: retrofit2.Retrofit): ContentApi = retrofit.create(ContentApi::class.java)

        @dagger.Provides @Singleton fun provideSchedulerProvider(): SchedulerProvider = AppSchedulerProvider()

        /**
         * The remote and local data sources receive the same SchedulerProvider singleton.
         */
        @dagger.Provides @Singleton fun provideDataRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider): CommunityRepository2 = CommunityRepository2(CommunityRepository(serviceManager, schedulerProvider), LocalDataSource(schedulerProvider))

        /**
         * Private preferences file named prefs_default; it needs the Application bound through the
         * component builder.
         */
        @dagger.Provides @Singleton fun provideSharedPreferences(application: Application):SharedPreferences  = application.getSharedPreferences("prefs_default", Context.MODE_PRIVATE)

        @dagger.Provides @Singleton fun providePreferencesStore(prefs:SharedPreferences):PrefsStore2  = PrefsStore2(prefs)


        /**
         * ServiceManager takes the user, content and interaction services in that order.
         */
        @dagger.Provides @Singleton
        fun provideServiceManager(userService: UserApi, contentService: ContentApi, commentService: InteractionApi): ServiceManager {
            return ServiceManager(userService, contentService, commentService)

        }


}
