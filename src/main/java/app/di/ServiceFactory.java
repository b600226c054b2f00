package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import o.c0;
import v.s_2;

import javax.inject.Provider;

/**
 * Each get() resolves sourceProvider and calls the module again. Nothing is cached here, so any
 * scoping must wrap this factory.
 */
public final class ServiceFactory implements Factory<s_2> {
  public final AppModule module;
  public final Provider<c0> sourceProvider;

  public ServiceFactory(AppModule module, Provider<c0> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override public s_2 get() {
    return provideService(module, sourceProvider.get());
  }

  public static ServiceFactory create(AppModule module, Provider<c0> sourceProvider) {
    return new ServiceFactory(module, sourceProvider);
  }

  public static s_2 provideService(AppModule module, c0 context) {
    // A null from provideRetrofit throws NullPointerException instead of being injected.
    return Preconditions.checkNotNull(module.provideRetrofit(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
