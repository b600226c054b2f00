/*
 * Produces a PostViewModel by handing a PlatePostFragment, a CommunityRepository2 and a
 * SchedulerProvider to CommentsModule.provideRepository. Inputs are fetched from their providers
 * only when get() runs, and the result is not stored. Callers that already hold the three values
 * can call the static proxy method directly and bypass the providers.
 */
package app.di.module;

import app.community.repo.CommunityRepository2;
import app.feed.insert.PlatePostFragment;
import app.feed.insert.PostViewModel;
import app.scheduler.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentPresenter_Factory implements Factory<PostViewModel> {
  public final CommentsModule module;

  public final Provider<PlatePostFragment> modelProvider;

  public final Provider<CommunityRepository2> repositoryProvider;

  public final Provider<SchedulerProvider> configProvider;

  public PaymentPresenter_Factory(CommentsModule module,
      Provider<PlatePostFragment> modelProvider,
      Provider<CommunityRepository2> repositoryProvider,
      Provider<SchedulerProvider> configProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.repositoryProvider = repositoryProvider;
    this.configProvider = configProvider;
  }

  @Override
  public PostViewModel get() {
    // The providers are read once each per call, in argument order, before the module method runs.
    return proxyProvidePaymentPresenter(module, modelProvider.get(), repositoryProvider.get(), configProvider.get());
  }

  public static PaymentPresenter_Factory create(CommentsModule module,
      Provider<PlatePostFragment> modelProvider,
      Provider<CommunityRepository2> repositoryProvider,
      Provider<SchedulerProvider> configProvider) {
    return new PaymentPresenter_Factory(module, modelProvider, repositoryProvider, configProvider);
  }

  public static PostViewModel proxyProvidePaymentPresenter(CommentsModule instance,
      PlatePostFragment model, CommunityRepository2 repository, SchedulerProvider config) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message
    // instead of returning it.
    return Preconditions.checkNotNull(instance.provideRepository(model, repository, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
