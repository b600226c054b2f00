/*
 * Supplies SharedPreferences by taking the Application from applicationProvider and passing it to
 * AppModule.provideSharedPreferences. get() delegates to the static providePreferences, which
 * serves both instances made by create() and direct callers.
 */
package app.di;

import android.app.Application;
import android.content.SharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  public final AppModule module;
  public final Provider<Application> applicationProvider;

  public SharedPreferencesFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override public SharedPreferences get() {
    // The Application is fetched on every call, just before the module is asked for preferences.
    return providePreferences(module, applicationProvider.get());
  }

  public static SharedPreferencesFactory create(AppModule module, Provider<Application> applicationProvider) {
    return new SharedPreferencesFactory(module, applicationProvider);
  }

  public static SharedPreferences providePreferences(AppModule module, Application application) {
    // A null from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideSharedPreferences(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
