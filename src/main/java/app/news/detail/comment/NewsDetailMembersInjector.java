package app.news.detail.comment;

import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity;

import app.ui.mvi.activity.ActivityInjectionUtils;
import app.scheduler.SchedulerProvider;

import j.g_2;
import j.l.n_2;

import javax.inject.Provider;

/**
 * Fills NewsDetailActivity fields. It uses the activity injection helper, where the fragment
 * injectors use the fragment one.
 */
public final class NewsDetailMembersInjector implements g_2<NewsDetailActivity> {
  public final Provider<n_2<Object>> serviceProvider;

  public final Provider<NewsDetailCommentViewModel> navigatorProvider;

  public final Provider<SchedulerProvider> trackerProvider;

  public NewsDetailMembersInjector(
      Provider<n_2<Object>> serviceProvider,
      Provider<NewsDetailCommentViewModel> navigatorProvider,
      Provider<SchedulerProvider> trackerProvider) {
    this.serviceProvider = serviceProvider;
    this.navigatorProvider = navigatorProvider;
    this.trackerProvider = trackerProvider;
  }

  public static g_2<NewsDetailActivity> create(
      Provider<n_2<Object>> serviceProvider,
      Provider<NewsDetailCommentViewModel> navigatorProvider,
      Provider<SchedulerProvider> trackerProvider) {
    return new NewsDetailMembersInjector(serviceProvider, navigatorProvider, trackerProvider);
  }

  public static void setTracker(NewsDetailActivity instance, SchedulerProvider tracker) {
    instance.schedulerProvider = tracker;
  }

  public static void setNavigator(NewsDetailActivity instance, NewsDetailCommentViewModel navigator) {
    instance.viewModel = navigator;
  }

  /**
   * The order is the injector, then viewModel (set through setNavigator, whose name differs from
   * the field), then schedulerProvider. Each provider is read once per call.
   */
  @Override
  public void a(NewsDetailActivity instance) {
    ActivityInjectionUtils.injectAndroidInjector(instance, serviceProvider.get());
    setNavigator(instance, navigatorProvider.get());
    setTracker(instance, trackerProvider.get());
  }
}
