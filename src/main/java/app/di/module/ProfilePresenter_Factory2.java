/*
 * Produces a ChannelCategoryViewModel by passing a CategoryFragment, a ChannelEditRepository and a
 * SchedulerProvider to ArticleModule.provideViewModel. Its static entry point is named
 * proxyProvideOrderPresenter, and get() delegates to it. The ChannelEditRepository input is the
 * type that ProfileRepository_Factory builds from the same ArticleModule type.
 */
package app.di.module;

import app.channel.category.viewmodel.CategoryFragment;
import app.channel.category.viewmodel.ChannelCategoryViewModel;
import app.channel.category.viewmodel.ChannelEditRepository;
import app.scheduler.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfilePresenter_Factory2 implements Factory<ChannelCategoryViewModel> {
  public final ArticleModule module;

  public final Provider<CategoryFragment> modelProvider;

  public final Provider<ChannelEditRepository> mapperProvider;

  public final Provider<SchedulerProvider> configProvider;

  public ProfilePresenter_Factory2(ArticleModule module,
      Provider<CategoryFragment> modelProvider,
      Provider<ChannelEditRepository> mapperProvider,
      Provider<SchedulerProvider> configProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.mapperProvider = mapperProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ChannelCategoryViewModel get() {
    // The three providers are read in argument order on each call, and the module runs only after
    // all of them succeed.
    return proxyProvideOrderPresenter(module, modelProvider.get(), mapperProvider.get(), configProvider.get());
  }

  public static ProfilePresenter_Factory2 create(ArticleModule module,
      Provider<CategoryFragment> modelProvider,
      Provider<ChannelEditRepository> mapperProvider,
      Provider<SchedulerProvider> configProvider) {
    return new ProfilePresenter_Factory2(module, modelProvider, mapperProvider, configProvider);
  }

  public static ChannelCategoryViewModel proxyProvideOrderPresenter(ArticleModule instance,
      CategoryFragment model, ChannelEditRepository mapper, SchedulerProvider config) {
    // A null from provideViewModel makes checkNotNull throw a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideViewModel(model, mapper, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
