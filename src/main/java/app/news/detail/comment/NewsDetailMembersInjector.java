/*
 * Fills a NewsDetailActivity's injectable members from three Dagger providers. injectMembers pulls
 * one value from each provider per call and applies them in order. First, ActivityInjectionUtils
 * receives the DispatchingAndroidInjector. Next, setNavigator stores the
 * NewsDetailCommentViewModel in the activity's viewModel field. Last, setTracker stores the
 * SchedulerProvider in schedulerProvider.
 */
package app.news.detail.comment;

import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity;

import app.ui.mvi.activity.ActivityInjectionUtils;
import app.scheduler.SchedulerProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class NewsDetailMembersInjector implements MembersInjector<NewsDetailActivity> {
  public final Provider<DispatchingAndroidInjector<Object>> serviceProvider;

  public final Provider<NewsDetailCommentViewModel> navigatorProvider;

  public final Provider<SchedulerProvider> trackerProvider;

  public NewsDetailMembersInjector(
      Provider<DispatchingAndroidInjector<Object>> serviceProvider,
      Provider<NewsDetailCommentViewModel> navigatorProvider,
      Provider<SchedulerProvider> trackerProvider) {
    this.serviceProvider = serviceProvider;
    this.navigatorProvider = navigatorProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Factory that only wraps the providers; none is queried until injectMembers runs.
   */
  public static MembersInjector<NewsDetailActivity> create(
      Provider<DispatchingAndroidInjector<Object>> serviceProvider,
      Provider<NewsDetailCommentViewModel> navigatorProvider,
      Provider<SchedulerProvider> trackerProvider) {
    return new NewsDetailMembersInjector(serviceProvider, navigatorProvider, trackerProvider);
  }

  public static void setTracker(NewsDetailActivity instance, SchedulerProvider tracker) {
    instance.schedulerProvider = tracker;
  }

  /**
   * Writes the NewsDetailCommentViewModel into the activity's viewModel field; it is static so it
   * can be used outside a full injection pass.
   */
  public static void setNavigator(NewsDetailActivity instance, NewsDetailCommentViewModel navigator) {
    instance.viewModel = navigator;
  }

  @Override
  public void injectMembers(NewsDetailActivity instance) {
    // The activity variant of the injector helper is used here, and it runs before the two fields
    // are assigned.
    ActivityInjectionUtils.injectAndroidInjector(instance, serviceProvider.get());
    setNavigator(instance, navigatorProvider.get());
    setTracker(instance, trackerProvider.get());
  }
}
