/*
 * Builds a ServiceManager from three API objects. get() pulls UserApi, ContentApi and
 * InteractionApi from their providers and hands them to AppModule.provideServiceManager. That call
 * goes through the static provideServiceBundle, so callers that already hold the three objects can
 * use it without a factory instance.
 */
package app.di;

import app.api.ContentApi;
import app.api.InteractionApi;
import app.api.ServiceManager;
import app.api.UserApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CompositeRepositoryFactory implements Factory<ServiceManager> {
  public final AppModule module;
  public final Provider<UserApi> firstProvider;
  public final Provider<ContentApi> secondProvider;
  public final Provider<InteractionApi> thirdProvider;

  public CompositeRepositoryFactory(AppModule module, Provider<UserApi> firstProvider,
      Provider<ContentApi> secondProvider, Provider<InteractionApi> thirdProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override public ServiceManager get() {
    // The providers are resolved left to right: first, then second, then third. The module is
    // called only after all three return, so a provider that throws stops the module call.
    return provideServiceBundle(module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }

  public static CompositeRepositoryFactory create(AppModule module, Provider<UserApi> firstProvider,
      Provider<ContentApi> secondProvider, Provider<InteractionApi> thirdProvider) {
    return new CompositeRepositoryFactory(module, firstProvider, secondProvider, thirdProvider);
  }

  public static ServiceManager provideServiceBundle(AppModule module, UserApi first, ContentApi second,
      InteractionApi third) {
    // A null ServiceManager from the module becomes a NullPointerException carrying the message
    // below.
    return Preconditions.checkNotNull(module.provideServiceManager(first, second, third), "Cannot return null from a non-@Nullable @Provides method");
  }
}
