/*
 * Supplies PrefsStore2 by passing SharedPreferences to AppModule.providePreferencesStore; get()
 * resolves the preferences provider and delegates to the static provideSettings, which can also be
 * called with preferences already obtained.
 */
package app.di;

import android.content.SharedPreferences;
import app.community.repo.PrefsStore2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsProvidesFactory implements Factory<PrefsStore2> {
    public final AppModule module;
    /**
     * Read only inside get(), so building this factory resolves no SharedPreferences.
     */
    public final Provider<SharedPreferences> preferencesProvider;

    public SettingsProvidesFactory(AppModule appModule, Provider<SharedPreferences> provider) {
        this.module = appModule;
        this.preferencesProvider = provider;
    }

    public static SettingsProvidesFactory create(AppModule appModule, Provider<SharedPreferences> provider) {
        return new SettingsProvidesFactory(appModule, provider);
    }

    /**
     * Throws NullPointerException with the given message if the module returns null; no result is
     * kept between calls.
     */
    public static PrefsStore2 provideSettings(AppModule appModule, SharedPreferences sharedPreferences) {
        return Preconditions.checkNotNull(appModule.providePreferencesStore(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public PrefsStore2 get() {
        return provideSettings(this.module, this.preferencesProvider.get());
    }
}
