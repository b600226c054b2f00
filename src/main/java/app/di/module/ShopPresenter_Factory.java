/*
 * Produces a ChannelLiveViewModel by handing a ChannelLiveFragment, a WelcomeRepository and a
 * SchedulerProvider to ChannelModule.provideViewModel. The WelcomeRepository input is the type
 * that ShopRepository_Factory builds from the same ChannelModule type. Inputs are pulled from
 * their providers only when get() runs, and the result is not kept.
 */
package app.di.module;

import app.channel.live.ui.ChannelLiveFragment;
import channellive.viewmodel.ChannelLiveViewModel;
import app.scheduler.SchedulerProvider;
import app.welcome.data.WelcomeRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShopPresenter_Factory implements Factory<ChannelLiveViewModel> {
  public final ChannelModule module;

  public final Provider<ChannelLiveFragment> modelProvider;

  public final Provider<WelcomeRepository> repositoryProvider;

  public final Provider<SchedulerProvider> configProvider;

  public ShopPresenter_Factory(ChannelModule module, Provider<ChannelLiveFragment> modelProvider,
      Provider<WelcomeRepository> repositoryProvider,
      Provider<SchedulerProvider> configProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.repositoryProvider = repositoryProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ChannelLiveViewModel get() {
    // The three provider reads happen left to right on each call. An exception in any of them
    // prevents the module method from running.
    return proxyProvideShopPresenter(module, modelProvider.get(), repositoryProvider.get(), configProvider.get());
  }

  public static ShopPresenter_Factory create(ChannelModule module,
      Provider<ChannelLiveFragment> modelProvider,
      Provider<WelcomeRepository> repositoryProvider,
      Provider<SchedulerProvider> configProvider) {
    return new ShopPresenter_Factory(module, modelProvider, repositoryProvider, configProvider);
  }

  public static ChannelLiveViewModel proxyProvideShopPresenter(ChannelModule instance,
      ChannelLiveFragment model, WelcomeRepository repository, SchedulerProvider config) {
    // checkNotNull throws a NullPointerException with this message if provideViewModel returns
    // null.
    return Preconditions.checkNotNull(instance.provideViewModel(model, repository, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
