package app.di;

import app.api.InteractionApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import v.s_2;

import javax.inject.Provider;

public final class ServiceProvidesFactory implements Factory<InteractionApi> {
    public final AppModule module;
    public final Provider<s_2> sourceProvider;

    public ServiceProvidesFactory(AppModule appModule, Provider<s_2> provider) {
        this.module = appModule;
        this.sourceProvider = provider;
    }

    public static ServiceProvidesFactory create(AppModule appModule, Provider<s_2> provider) {
        return new ServiceProvidesFactory(appModule, provider);
    }

    public static InteractionApi provideService(AppModule appModule, s_2 source) {
        // A null from provideCommentService throws NullPointerException here with this message, so
        // injection sites never receive a null InteractionApi.
        return Preconditions.checkNotNull(appModule.provideCommentService(source), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public InteractionApi get() {
        // The s_2 provider is read on every get(); this class caches nothing and calls the module
        // method again each time.
        return provideService(this.module, this.sourceProvider.get());
    }
}
