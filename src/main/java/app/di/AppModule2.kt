/*
 * Registers a Dagger Android injector for each of 32 fragment types, pairing each fragment with
 * the module its own subcomponent installs. For each abstract method, Dagger generates a
 * subcomponent annotated ActivityScope and puts its factory into the injector map under the
 * returned fragment class. At injection time the dispatching injector finds that class and builds
 * a new subcomponent for the fragment instance. Many module names here are import aliases, so the
 * class actually installed must be read from the imports. A fragment class may be contributed only
 * once in the graph, and the including component cannot itself be ActivityScope.
 */
package app.di

import app.di.module.BareModule as AboutModule
import app.di.module.AlbumsModule
import app.di.module.ArticleModule
import app.di.module.FavoritesModule as BindPhoneModule
import app.di.module.ChannelModule
import app.di.module.CommentsModule
import app.di.module.ContactsModule
import app.di.module.ContentModule
import app.di.module.DetailsModule
import app.di.module.FeedModule
import app.di.module.HomeModule
import app.di.module.InboxModule
import app.di.module.EmptyModuleD as InnovateIntroModule
import app.di.module.ListModule
import app.di.module.LoginModule
import app.di.module.MessagesModule
import app.di.module.NewsModule
import app.di.module.EmptyModuleB as OperationsModule
import app.di.module.NoBindingsModule as PlateDetailModule
import app.di.module.ProfileModule
import app.di.module.EmptyModuleA as PublishDetailModule
import app.di.module.SearchModule2 as PublishModule
import app.di.module.EmptyModuleC as RecordModule
import app.di.module.SearchModule as ServiceListModule
import app.di.module.BlankModule as SettingFragmentModule
import app.di.module.MediaModule as SettingModule
import app.di.module.StackModule
import app.di.module.ThreadsModule
import app.di.module.GroupsModule as TraceListModule
import app.di.module.EmptyModule as TraceModule
import app.di.module.UserPostModule
import app.di.module.UserPostsModule
import app.di.settings.ChannelCategoryFragment
import app.channel.category.viewmodel.CategoryFragment
import app.channel.community.CommunityFragment
import app.channel.live.ui.ChannelLiveFragment
import app.channel.news.ui.ChannelNewsFragment
import app.plate.detail.PlateDetailFragment
import app.feed.insert.PlatePostFragment
import app.post.detail.PostDetailFragment
import app.channel.post.comment.PostCommentFragment
import app.feed.NewsFeedFragment
import app.home.ui.HomeFragment
import app.post.repo.PublishFragment
import account.login.data.BindPhoneFragment
import app.injector.service.LoginFragment
import app.injector.detail.RecordFragment
import app.injector.detail.extra.RecordListFragment
import app.injector.news.TraceFragment
import app.injector.news.extra.TraceListFragment
import app.injector.common.NewsFragment
import publish.detail.PublishDetailFragment
import innovate.intro.InnovateIntroFragment
import publish.list.PublishListFragment
import app.inject.members.ServiceFragment
import app.service.detail.ServiceDetailFragment
import app.inject.members.list.ServiceListFragment
import app.inject.single.SettingFragment
import app.about.AboutFragment
import app.feedback.FeedbackFragment
import app.comment.viewmodel.UserCommentFragment
import app.post.list.PostListFragment
import app.inject.profile.UserPostFragment
import app.di.detail.ProfileFragment
import app.di.scope.ActivityScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Registers an Android injector for each fragment together with its module.
 */
@Module
abstract class AppModule2 {

    /**
     * AboutModule is an import alias, so this subcomponent installs app.di.module.BareModule.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [AboutModule::class])
    abstract fun contributeAboutFragment(): AboutFragment
    /**
     * BindPhoneModule is an alias for app.di.module.FavoritesModule, which is what this injector
     * installs.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [BindPhoneModule::class])
    abstract fun contributeBindPhoneFragment(): BindPhoneFragment
    /**
     * No alias is involved here, so this subcomponent installs ArticleModule directly.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [ArticleModule::class])
    abstract fun contributeCategoryFragment(): CategoryFragment
    /**
     * ActivityScope on each method scopes the generated subcomponent, so ActivityScope bindings in
     * the listed module live once per injected fragment.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [ChannelModule::class])
    abstract fun contributeChannelLiveFragment(): ChannelLiveFragment
    @ActivityScope
    @ContributesAndroidInjector(modules = [LoginModule::class])
    abstract fun contributeLoginFragment(): LoginFragment
    @ActivityScope
    @ContributesAndroidInjector(modules = [ThreadsModule::class])
    abstract fun contributeChannelNewsFragment(): ChannelNewsFragment
    /**
     * SettingFragmentModule is an alias for app.di.module.BlankModule.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [SettingFragmentModule::class])
    abstract fun contributeSettingFragment(): SettingFragment
    @ActivityScope
    @ContributesAndroidInjector(modules = [InboxModule::class])
    abstract fun contributeCommunityFragment(): CommunityFragment
    @ActivityScope
    @ContributesAndroidInjector(modules = [FeedModule::class])
    abstract fun contributeNewsFeedFragment(): NewsFeedFragment
    @ActivityScope
    @ContributesAndroidInjector(modules = [StackModule::class])
    abstract fun contributeFeedbackFragment(): FeedbackFragment
    /**
     * ServiceListModule is an alias for app.di.module.SearchModule, a different class from
     * app.di.factory.home.SearchModule.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [ServiceListModule::class])
    abstract fun contributeServiceListFragment(): ServiceListFragment
    /**
     * Changing the return type to a supertype would key the injector map under that supertype, so
     * a HomeFragment instance would not find its injector.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [HomeModule::class])
    abstract fun contributeHomeFragment(): HomeFragment

    /**
     * InnovateIntroModule is an alias for app.di.module.EmptyModuleD.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [InnovateIntroModule::class])
    abstract fun contributeInnovateIntroFragment(): InnovateIntroFragment
    @ActivityScope
    @ContributesAndroidInjector(modules = [NewsModule::class])
    abstract fun contributeNewsFragment(): NewsFragment
    /**
     * PlateDetailModule is an alias for app.di.module.NoBindingsModule.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [PlateDetailModule::class])
    abstract fun contributePlateDetailFragment(): PlateDetailFragment
    @ActivityScope
    @ContributesAndroidInjector(modules = [CommentsModule::class])
    abstract fun contributePlatePostFragment(): PlatePostFragment
    /**
     * This subcomponent installs ProfileModule, while ProfileFragment further down installs
     * AlbumsModule.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [ProfileModule::class])
    abstract fun contributePostCommentFragment(): PostCommentFragment
    @ActivityScope
    @ContributesAndroidInjector(modules = [MessagesModule::class])
    abstract fun contributePostDetailFragment(): PostDetailFragment
    @ActivityScope
    @ContributesAndroidInjector(modules = [UserPostsModule::class])
    abstract fun contributePostListFragment(): PostListFragment
    @ActivityScope
    @ContributesAndroidInjector(modules = [AlbumsModule::class])
    abstract fun contributeProfileFragment(): ProfileFragment
    /**
     * PublishDetailModule is an alias for app.di.module.EmptyModuleA.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [PublishDetailModule::class])
    abstract fun contributePublishDetailFragment(): PublishDetailFragment
    /**
     * PublishModule is an alias for app.di.module.SearchModule2.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [PublishModule::class])
    abstract fun contributePublishFragment(): PublishFragment
    /**
     * OperationsModule is an alias for app.di.module.EmptyModuleB.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [OperationsModule::class])
    abstract fun contributePublishListFragment(): PublishListFragment
    /**
     * RecordModule is an alias for app.di.module.EmptyModuleC.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [RecordModule::class])
    abstract fun contributeRecordFragment(): RecordFragment
    /**
     * The modules array can list several classes, and all of them go into the same subcomponent.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [ListModule::class])
    abstract fun contributeRecordListFragment(): RecordListFragment

    @ActivityScope
    @ContributesAndroidInjector(modules = [ContentModule::class])
    abstract fun contributeUserCommentFragment(): UserCommentFragment
    @ActivityScope
    @ContributesAndroidInjector(modules = [UserPostModule::class])
    abstract fun contributeUserPostFragment(): UserPostFragment
    @ActivityScope
    @ContributesAndroidInjector(modules = [ContactsModule::class])
    abstract fun contributeServiceDetailFragment(): ServiceDetailFragment
    /**
     * ServiceFragment and ServiceDetailFragment get separate subcomponents with different modules,
     * DetailsModule and ContactsModule.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [DetailsModule::class])
    abstract fun contributeServiceFragment(): ServiceFragment
    /**
     * SettingModule is an alias for app.di.module.MediaModule, and ChannelCategoryFragment is
     * imported from app.di.settings.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [SettingModule::class])
    abstract fun contributeChannelCategoryFragment(): ChannelCategoryFragment
    /**
     * TraceModule is an alias for app.di.module.EmptyModule, not the
     * app.di.factory.home.EmptyModule declared elsewhere.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [TraceModule::class])
    abstract fun contributeTraceFragment(): TraceFragment
    /**
     * TraceListModule is an alias for app.di.module.GroupsModule.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [TraceListModule::class])
    abstract fun contributeTraceListFragment(): TraceListFragment
}
