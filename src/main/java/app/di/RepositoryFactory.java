/*
 * Supplies the SchedulerProvider by calling AppModule.provideSchedulerProvider. get() delegates to
 * the static provideRepository, so the factory holds only the module.
 */
package app.di;

import app.scheduler.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryFactory implements Factory<SchedulerProvider> {
  public final AppModule module;

  public RepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override public SchedulerProvider get() {
    return provideRepository(module);
  }

  public static RepositoryFactory create(AppModule module) {
    return new RepositoryFactory(module);
  }

  public static SchedulerProvider provideRepository(AppModule module) {
    // A null from the module is rejected with a NullPointerException instead of being returned.
    return Preconditions.checkNotNull(module.provideSchedulerProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
