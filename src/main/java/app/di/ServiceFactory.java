/*
 * Produces a Retrofit by taking an OkHttpClient from sourceProvider and passing it to
 * AppModule.provideRetrofit through the static provideService. Retrofit is also the type
 * ClientFactory requests from its configProvider when it builds UserApi.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import javax.inject.Provider;

public final class ServiceFactory implements Factory<Retrofit> {
  public final AppModule module;
  public final Provider<OkHttpClient> sourceProvider;

  public ServiceFactory(AppModule module, Provider<OkHttpClient> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override public Retrofit get() {
    return provideService(module, sourceProvider.get());
  }

  public static ServiceFactory create(AppModule module, Provider<OkHttpClient> sourceProvider) {
    return new ServiceFactory(module, sourceProvider);
  }

  public static Retrofit provideService(AppModule module, OkHttpClient context) {
    // The OkHttpClient arrives as the parameter named context. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideRetrofit(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
