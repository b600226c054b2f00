/*
 * Supplies ContentApi by handing a Retrofit instance to AppModule.provideContentService; get()
 * resolves the Retrofit provider and delegates to the static provideLocalStore, which can also be
 * called with an already-built Retrofit.
 */
package app.di;

import app.api.ContentApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

import javax.inject.Provider;

public final class LocalStoreProvidesFactory implements Factory<ContentApi> {
    public final AppModule module;
    /**
     * Resolved lazily: no Retrofit is obtained until get() runs.
     */
    public final Provider<Retrofit> provider;

    public LocalStoreProvidesFactory(AppModule appModule, Provider<Retrofit> provider2) {
        this.module = appModule;
        this.provider = provider2;
    }

    public static LocalStoreProvidesFactory create(AppModule appModule, Provider<Retrofit> provider2) {
        return new LocalStoreProvidesFactory(appModule, provider2);
    }

    /**
     * A null from provideContentService raises NullPointerException here instead of being
     * returned.
     */
    public static ContentApi provideLocalStore(AppModule appModule, Retrofit source) {
        return Preconditions.checkNotNull(appModule.provideContentService(source), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public ContentApi get() {
        // The Retrofit provider is read and provideContentService called again on every get(); this
        // class stores no result between calls.
        return provideLocalStore(this.module, this.provider.get());
    }
}
