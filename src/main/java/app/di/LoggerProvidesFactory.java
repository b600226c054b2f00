/*
 * Supplies an OkHttpClient by calling AppModule.provideOkHttpClient, which takes no dependencies,
 * so this factory holds only the module.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class LoggerProvidesFactory implements Factory<OkHttpClient> {
    public final AppModule module;

    public LoggerProvidesFactory(AppModule appModule) {
        this.module = appModule;
    }

    public static LoggerProvidesFactory create(AppModule appModule) {
        return new LoggerProvidesFactory(appModule);
    }

    /**
     * Fails with NullPointerException if the module returns null; nothing is kept, so each call
     * yields whatever the module method returns at that time.
     */
    public static OkHttpClient provideLogger(AppModule appModule) {
        return Preconditions.checkNotNull(appModule.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public OkHttpClient get() {
        return provideLogger(this.module);
    }
}
