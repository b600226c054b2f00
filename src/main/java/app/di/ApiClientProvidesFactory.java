/*
 * Supplies CommunityRepository2 to the Dagger graph by calling AppModule.provideDataRepository
 * with a ServiceManager and a SchedulerProvider. The instance get() pulls both dependencies from
 * their providers and delegates to the static provideApiClient, which other code can call directly
 * with already-resolved arguments.
 */
package app.di;

import app.api.ServiceManager;
import app.scheduler.SchedulerProvider;
import app.community.repo.CommunityRepository2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiClientProvidesFactory implements Factory<CommunityRepository2> {
    /**
     * Both providers are read only inside get(), never in the constructor, so building this
     * factory resolves nothing.
     */
    public final Provider<ServiceManager> configProvider;
    public final AppModule module;
    public final Provider<SchedulerProvider> storeProvider;

    public ApiClientProvidesFactory(AppModule appModule, Provider<ServiceManager> provider, Provider<SchedulerProvider> provider2) {
        this.module = appModule;
        this.configProvider = provider;
        this.storeProvider = provider2;
    }

    public static ApiClientProvidesFactory create(AppModule appModule, Provider<ServiceManager> provider, Provider<SchedulerProvider> provider2) {
        return new ApiClientProvidesFactory(appModule, provider, provider2);
    }

    /**
     * Throws NullPointerException with the given message when the module method returns null, so a
     * null repository never enters the graph.
     */
    public static CommunityRepository2 provideApiClient(AppModule appModule, ServiceManager serviceManager, SchedulerProvider schedulerProvider) {
        return Preconditions.checkNotNull(appModule.provideDataRepository(serviceManager, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public CommunityRepository2 get() {
        return provideApiClient(this.module, this.configProvider.get(), this.storeProvider.get());
    }
}
