/*
 * Supplies UserApi by taking a Retrofit from configProvider and passing it to
 * AppModule.provideUserService. get() resolves the Retrofit and delegates to the static
 * provideClient, which holds both the module call and the null check.
 */
package app.di;

import app.api.UserApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

import javax.inject.Provider;

public final class ClientFactory implements Factory<UserApi> {
  public final AppModule module;
  public final Provider<Retrofit> configProvider;

  public ClientFactory(AppModule module, Provider<Retrofit> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override public UserApi get() {
    return provideClient(module, configProvider.get());
  }

  public static ClientFactory create(AppModule module, Provider<Retrofit> configProvider) {
    return new ClientFactory(module, configProvider);
  }

  public static UserApi provideClient(AppModule module, Retrofit config) {
    // If the module returns null, this throws NullPointerException with the message below instead
    // of returning null.
    return Preconditions.checkNotNull(module.provideUserService(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
