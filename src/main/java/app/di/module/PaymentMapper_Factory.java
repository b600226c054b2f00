/*
 * Produces a NewsCommentViewModel from a PostCommentFragment, a CommunityRepository2 and a
 * SchedulerProvider. The view model comes from ProfileModule.provideRepository, which takes the
 * fragment, the repository and the scheduler in that order. The ProfileModule is held directly, so
 * every get() calls into the same module object, while the providers are consulted anew each time.
 */
package app.di.module;

import app.channel.post.comment.NewsCommentViewModel;
import app.channel.post.comment.PostCommentFragment;
import app.community.repo.CommunityRepository2;
import app.scheduler.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentMapper_Factory implements Factory<NewsCommentViewModel> {
  public final ProfileModule module;

  public final Provider<PostCommentFragment> modelProvider;

  public final Provider<CommunityRepository2> repositoryProvider;

  public final Provider<SchedulerProvider> configProvider;

  public PaymentMapper_Factory(ProfileModule module,
      Provider<PostCommentFragment> modelProvider,
      Provider<CommunityRepository2> repositoryProvider,
      Provider<SchedulerProvider> configProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.repositoryProvider = repositoryProvider;
    this.configProvider = configProvider;
  }

  @Override
  public NewsCommentViewModel get() {
    // The fragment, the repository and the scheduler are obtained in that order, and only then is
    // the module invoked. No instance is cached between calls.
    return proxyProvidePaymentMapper(module, modelProvider.get(), repositoryProvider.get(), configProvider.get());
  }

  public static PaymentMapper_Factory create(ProfileModule module,
      Provider<PostCommentFragment> modelProvider,
      Provider<CommunityRepository2> repositoryProvider,
      Provider<SchedulerProvider> configProvider) {
    return new PaymentMapper_Factory(module, modelProvider, repositoryProvider, configProvider);
  }

  public static NewsCommentViewModel proxyProvidePaymentMapper(ProfileModule instance,
      PostCommentFragment model, CommunityRepository2 repository, SchedulerProvider config) {
    // A null from provideRepository is rejected: checkNotNull throws a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(instance.provideRepository(model, repository, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
