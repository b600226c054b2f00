package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import o.c0;

public final class LoggerProvidesFactory implements Factory<c0> {
    public final AppModule module;

    public LoggerProvidesFactory(AppModule appModule) {
        this.module = appModule;
    }

    public static LoggerProvidesFactory create(AppModule appModule) {
        return new LoggerProvidesFactory(appModule);
    }

    /**
     * No dependencies are needed; a null from provideOkHttpClient throws NullPointerException, and
     * each call asks the module again without caching.
     */
    public static c0 provideLogger(AppModule appModule) {
        return Preconditions.checkNotNull(appModule.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public c0 get() {
        return provideLogger(this.module);
    }
}
