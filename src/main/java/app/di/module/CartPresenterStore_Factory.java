/*
 * Supplies a ServiceListViewModel by feeding a ServiceListFragment, a ServiceListRepository and a
 * SchedulerProvider into SearchModule.provideViewModel. The SearchModule is stored directly, so
 * each get() uses the same module. The three providers are asked for values each time, and whether
 * those are shared objects depends on how they are bound.
 */
package app.di.module;

import app.inject.members.list.ServiceListFragment;
import app.inject.members.list.ServiceListRepository;
import app.inject.members.list.ServiceListViewModel;
import app.scheduler.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CartPresenterStore_Factory implements Factory<ServiceListViewModel> {
  public final SearchModule module;

  public final Provider<ServiceListFragment> modelProvider;

  public final Provider<ServiceListRepository> storeProvider;

  public final Provider<SchedulerProvider> configProvider;

  public CartPresenterStore_Factory(SearchModule module,
      Provider<ServiceListFragment> modelProvider,
      Provider<ServiceListRepository> storeProvider, Provider<SchedulerProvider> configProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.storeProvider = storeProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ServiceListViewModel get() {
    // No view model is cached in a field, so each get() re-runs provideViewModel and returns
    // whatever that call yields.
    return proxyProvideCartPresenterStore(module, modelProvider.get(), storeProvider.get(), configProvider.get());
  }

  public static CartPresenterStore_Factory create(SearchModule module,
      Provider<ServiceListFragment> modelProvider,
      Provider<ServiceListRepository> storeProvider, Provider<SchedulerProvider> configProvider) {
    return new CartPresenterStore_Factory(module, modelProvider, storeProvider, configProvider);
  }

  public static ServiceListViewModel proxyProvideCartPresenterStore(SearchModule instance,
      ServiceListFragment model, ServiceListRepository store, SchedulerProvider config) {
    // A null from provideViewModel becomes a NullPointerException with this message, so callers of
    // get() or of this method never receive null.
    return Preconditions.checkNotNull(instance.provideViewModel(model, store, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
