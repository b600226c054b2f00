/*
 * Supplies InteractionApi by passing a Retrofit instance to AppModule.provideCommentService; get()
 * resolves the Retrofit provider and delegates to the static provideService, which can also be
 * called directly with a Retrofit in hand.
 */
package app.di;

import app.api.InteractionApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

import javax.inject.Provider;

public final class ServiceProvidesFactory implements Factory<InteractionApi> {
    public final AppModule module;
    /**
     * Held as a Provider so that Retrofit is not obtained when this factory is built, only when
     * get() runs.
     */
    public final Provider<Retrofit> sourceProvider;

    public ServiceProvidesFactory(AppModule appModule, Provider<Retrofit> provider) {
        this.module = appModule;
        this.sourceProvider = provider;
    }

    public static ServiceProvidesFactory create(AppModule appModule, Provider<Retrofit> provider) {
        return new ServiceProvidesFactory(appModule, provider);
    }

    /**
     * A null from provideCommentService causes NullPointerException with this message instead of
     * returning null.
     */
    public static InteractionApi provideService(AppModule appModule, Retrofit source) {
        return Preconditions.checkNotNull(appModule.provideCommentService(source), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public InteractionApi get() {
        // The Retrofit provider is read on every get(); this class caches nothing and calls the module
        // method again each time.
        return provideService(this.module, this.sourceProvider.get());
    }
}
