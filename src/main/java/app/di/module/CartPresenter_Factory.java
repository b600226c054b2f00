/*
 * Produces a ServiceDetailViewModel from a ServiceDetailFragment, a ServiceDetailRepository and a
 * SchedulerProvider by routing them through ContactsModule.provideViewModel. Construction is lazy:
 * nothing is built until get() is called, and each provider is then read once for that call. The
 * static create method takes the same four arguments as the constructor and can be used in its
 * place.
 */
package app.di.module;

import app.scheduler.SchedulerProvider;
import app.service.detail.ServiceDetailFragment;
import app.service.detail.ServiceDetailRepository;
import app.service.detail.ServiceDetailViewModel;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CartPresenter_Factory implements Factory<ServiceDetailViewModel> {
  public final ContactsModule module;

  public final Provider<ServiceDetailFragment> modelProvider;

  public final Provider<ServiceDetailRepository> storeProvider;

  public final Provider<SchedulerProvider> configProvider;

  public CartPresenter_Factory(ContactsModule module,
      Provider<ServiceDetailFragment> modelProvider, Provider<ServiceDetailRepository> storeProvider,
      Provider<SchedulerProvider> configProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.storeProvider = storeProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ServiceDetailViewModel get() {
    // Nothing is kept between calls, so a second get() reads all three providers and calls the
    // module again.
    return proxyProvideCartPresenter(module, modelProvider.get(), storeProvider.get(), configProvider.get());
  }

  public static CartPresenter_Factory create(ContactsModule module,
      Provider<ServiceDetailFragment> modelProvider,
      Provider<ServiceDetailRepository> storeProvider, Provider<SchedulerProvider> configProvider) {
    return new CartPresenter_Factory(module, modelProvider, storeProvider, configProvider);
  }

  public static ServiceDetailViewModel proxyProvideCartPresenter(ContactsModule instance,
      ServiceDetailFragment model, ServiceDetailRepository store, SchedulerProvider config) {
    // checkNotNull rejects a null view model from the module with a NullPointerException carrying
    // this text.
    return Preconditions.checkNotNull(instance.provideViewModel(model, store, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
