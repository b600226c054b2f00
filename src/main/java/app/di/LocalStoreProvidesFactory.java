package app.di;

import app.api.ContentApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import v.s_2;

import javax.inject.Provider;

public final class LocalStoreProvidesFactory implements Factory<ContentApi> {
    public final AppModule module;
    public final Provider<s_2> provider;

    public LocalStoreProvidesFactory(AppModule appModule, Provider<s_2> provider2) {
        this.module = appModule;
        this.provider = provider2;
    }

    public static LocalStoreProvidesFactory create(AppModule appModule, Provider<s_2> provider2) {
        return new LocalStoreProvidesFactory(appModule, provider2);
    }

    public static ContentApi provideLocalStore(AppModule appModule, s_2 source) {
        // A null from provideContentService throws NullPointerException here, so no injection site
        // ever receives a null ContentApi.
        return Preconditions.checkNotNull(appModule.provideContentService(source), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public ContentApi get() {
        // The s_2 provider is read and provideContentService called again on every get(); this
        // class stores no result between calls.
        return provideLocalStore(this.module, this.provider.get());
    }
}
