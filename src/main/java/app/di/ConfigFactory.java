/*
 * Supplies a Gson by calling AppModule.provideGson. get() delegates to the static provideConfig,
 * and the factory needs no dependency besides the module.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.google.gson.Gson;

public final class ConfigFactory implements Factory<Gson> {
  public final AppModule module;

  public ConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override public Gson get() {
    return provideConfig(module);
  }

  public static ConfigFactory create(AppModule module) {
    return new ConfigFactory(module);
  }

  public static Gson provideConfig(AppModule module) {
    // Null from the module is turned into a NullPointerException.
    return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
