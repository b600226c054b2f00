/*
 * Creates a ChannelEditRepository from a ServiceManager and a SchedulerProvider through
 * ArticleModule.provideRepository. The module object is fixed when the factory is constructed. The
 * two providers are queried on each get(), so whether repositories are shared depends on the
 * module and on how those inputs are bound.
 */
package app.di.module;

import app.api.ServiceManager;
import app.channel.category.viewmodel.ChannelEditRepository;
import app.scheduler.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileRepository_Factory implements Factory<ChannelEditRepository> {
  public final ArticleModule module;

  public final Provider<ServiceManager> clientProvider;

  public final Provider<SchedulerProvider> configProvider;

  public ProfileRepository_Factory(ArticleModule module, Provider<ServiceManager> clientProvider,
      Provider<SchedulerProvider> configProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ChannelEditRepository get() {
    // The client is fetched before the scheduler on every call, and no repository is cached in
    // this factory.
    return proxyProvideProfileRepository(module, clientProvider.get(), configProvider.get());
  }

  public static ProfileRepository_Factory create(ArticleModule module,
      Provider<ServiceManager> clientProvider, Provider<SchedulerProvider> configProvider) {
    return new ProfileRepository_Factory(module, clientProvider, configProvider);
  }

  public static ChannelEditRepository proxyProvideProfileRepository(ArticleModule instance,
      ServiceManager client, SchedulerProvider config) {
    // checkNotNull throws a NullPointerException with this message if the module yields null.
    return Preconditions.checkNotNull(instance.provideRepository(client, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
