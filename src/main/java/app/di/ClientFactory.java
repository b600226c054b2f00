package app.di;

import app.api.UserApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import v.s_2;

import javax.inject.Provider;

/**
 * UserApi comes from module.provideUserService, given the value from configProvider, and is
 * resolved anew on each get().
 */
public final class ClientFactory implements Factory<UserApi> {
  public final AppModule module;
  public final Provider<s_2> configProvider;

  public ClientFactory(AppModule module, Provider<s_2> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override public UserApi get() {
    return provideClient(module, configProvider.get());
  }

  public static ClientFactory create(AppModule module, Provider<s_2> configProvider) {
    return new ClientFactory(module, configProvider);
  }

  public static UserApi provideClient(AppModule module, s_2 config) {
    // A null service throws NullPointerException here rather than being injected.
    return Preconditions.checkNotNull(module.provideUserService(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
