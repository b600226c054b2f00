/*
 * Runs the main screen: a pager of five fragments bound to a bottom navigation view, plus dialogs
 * for a banner ad and an app update. The injected view model's viewState is subscribed in binds()
 * and fed to render(), which reacts to the update check and user id loads started in
 * processLogic(). Bus events let other screens refresh the login state, re-check the login or
 * switch tabs. Incoming intents, both in initData() and later in onNewIntent(), pass through
 * processPushIntent() and then processIntent(), which open news details, ad targets or a web page.
 */
package com.altetia.bj.etown.ui.main

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.rxbus.RxBus
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import app.ui.base.pager.FragmentListPagerAdapter
import com.github.valnotec.base.view.activity.BaseActivity
import app.util.dimen.dpToPx
import app.rx.throttleFirstClicks
import com.github.valnotec.glide.GlideApp
import com.kongzue.dialog.v3.CustomDialog
import com.uber.autodispose.autoDisposable
import com.altetia.bj.etown.R
import app.event.EmptyEvent
import app.event.ResetEvent
import app.event.SwitchTabEvent
import app.scheduler.SchedulerProvider
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.model.entity.BannerAdEntity
import com.altetia.bj.etown.model.resp.CheckUpdateResp
import app.session.SessionManager
import app.ui.ToastUtil
import app.ui.container.ViewCacheFragment
import app.di.settings.ChannelCategoryFragment
import com.altetia.bj.etown.ui.common.ContainerActivity
import app.home.ui.HomeFragment
import com.altetia.bj.etown.ui.main.mine.MineActivity
import app.injector.common.NewsFragment
import com.altetia.bj.etown.ui.search.SearchActivity
import app.inject.members.ServiceFragment
import com.altetia.bj.etown.ui.webview.WebViewActivity
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import app.prefs.BannerAdRouter
import app.prefs.ToastUtils
import javax.inject.Inject
import app.auth.state.MainViewModel
import app.auth.state.MainViewState
import app.auth.state.MainResult
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity<MainViewState>() {

    // Supplies the viewState stream that binds() subscribes to, and takes the update, encrypted
    // user id and login status requests made by this screen.
    @Inject
    lateinit var mViewModel: MainViewModel

    // Only ui() is used, as the scheduler on which view states are delivered to render().
    @Inject
    lateinit var mSchedulerProvider: SchedulerProvider

    override val layoutId: Int = R.layout.activity_main

    companion object {
        /**
         * Stores the optional entity under "ad_entity", which processIntent() reads back to route
         * to the ad target; with a null entity, processIntent() falls through to the intent data
         * instead. Returns the calling activity, not the started one.
         */
        fun start(
            activity: FragmentActivity,
            entity: BannerAdEntity? = null
        ): FragmentActivity {
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra("ad_entity", entity)
            activity.startActivity(intent)
            return activity
        }
    }

    // Both requests report back through viewState, as ShowUpdateDialog or the FetchUser results
    // handled in render().
    override fun processLogic() {
        super.processLogic()

        mViewModel.checkForUpdate()
        mViewModel.loadEncryptedUserId()
    }

    override fun render(state: MainViewState) {
        timber.log.Timber.tag("main_activity_state").d(state.toString())

        // Only uiEvent drives the UI; a state without one is logged and otherwise ignored.
        val result = state.uiEvent
        result ?: return //数据为空

        when (result) {
            is MainResult.LoadAdSuccess -> {
                // The ad dialog opens only after the cover image has loaded, so if the load fails,
                // onResourceReady is never called and no dialog is shown.
                GlideApp.with(this).asDrawable().load(result.banner.advertCover)
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable, transition: Transition<in Drawable>?
                        ) {
                            showBannerAd(resource, result.banner)
                        }
                    })

            }
            is MainResult.ShowUpdateDialog -> {
                showUpdateDialog(result.updateInfo)
            }
            is MainResult.FetchUserError -> {
                // Success and failure both post ResetEvent, whose handler in binds() reloads the
                // avatar and, when logged in, loads the encrypted user id again.
                if (result.showTips) {
                    ToastUtils.showToast("登陆失败", false)
                }
                RxBus.getDefault().post(ResetEvent)
            }
            is MainResult.FetchUserSuccess -> {
                if (result.showTips) {
                    ToastUtils.showToast("登陆成功", false)
                }
                RxBus.getDefault().post(ResetEvent)
            }
        }
    }

    // Shows the already loaded cover in a dialog that cannot be cancelled, so it closes only
    // through its two image views: tapping the main image routes to the ad target and then
    // dismisses, while the close image only dismisses.
    private fun showBannerAd(drawable: Drawable, entity: BannerAdEntity) {
        val dialog = CustomDialog.build(
            this@MainActivity,
            R.layout.dialog_main_page_table_screen,
            object : CustomDialog.OnBindView {
                override fun onBind(dialog: CustomDialog, v: View) {
                    val imgMain = v.findViewById<ImageView>(R.id.mIvMain)
                    imgMain.setImageDrawable(drawable)
                    imgMain.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            BannerAdRouter.handleClick(this@MainActivity, entity)
                            dialog.doDismiss()
                        }
                    })

                    val imgClose = v.findViewById<ImageView>(R.id.mIvClose)
                    imgClose.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog.doDismiss()
                        }
                    })
                }
            })
        dialog.setAlign(CustomDialog.ALIGN.DEFAULT)
            .setCancelable(false)
            .show()
    }

    // Fills in the version title and the description, then waits for one of the two buttons; the
    // dialog cannot be cancelled any other way.
    private fun showUpdateDialog(info: CheckUpdateResp) {
        val dialog = CustomDialog.build(
            this@MainActivity,
            R.layout.dialog_update,
            object : CustomDialog.OnBindView {
                override fun onBind(dialog: CustomDialog, v: View) {
                    val updateBtn = v.findViewById<TextView>(R.id.btn_update)
                    val closeBtn = v.findViewById<TextView>(R.id.ib_close)
                    val titleTv = v.findViewById<TextView>(R.id.versioName)
                    val descTv = v.findViewById<TextView>(R.id.tv_desc)
                    descTv.text = info.content
                    // The version gets a "V" prefix, so version "2.1.0" shows as "V2.1.0".
                    titleTv.text = "V" + info.version

                    closeBtn.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog.doDismiss()
                        }
                    })
                    updateBtn.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            //执行更新
                            dialog.doDismiss() // 关闭对话框
                            // The dialog is already dismissed here; the download manager fetches
                            // downloadLink into a file named update.apk and is given the version
                            // name and the app icon.
                            com.azhon.appupdate.manager.DownloadManager.getInstance(this@MainActivity)
                                .setApkName("update.apk") // 设置APK文件名（包含后缀）
                                .setApkUrl(info.downloadLink) // 设置APK下载链接
                                .setApkVersionName(info.version) // 设置最新的版本号
                                .setSmallIcon(R.mipmap.ic_launcher) // 设置图标
                                .download()
                        }
                    })
                }
            })
        dialog.setAlign(CustomDialog.ALIGN.DEFAULT)
            .setCancelable(false)
            .show()
    }

    /**
     * 更新登陆成功用户信息
     */
    private fun updateLoginState() {
        // With no stored user info the load model is null, and the circular placeholder avatar is
        // expected to show instead of a photo.
        val sessionManager = SessionManager.getInstance()
        val resp = sessionManager.userInfo
        GlideApp.with(this).load(resp?.photo)
            .apply(
                RequestOptions.circleCropTransform().placeholder(R.drawable.ic_placeholder_avatar)
                    .error(R.drawable.ic_placeholder_avatar)
            )
            .into(mIvUserAvatar)
    }

    override fun initView() {
        super.initView()
        // Runs before any bus event arrives, so the avatar reflects the session that exists when
        // the view is created.
        updateLoginState()

        // 主菜单
        val fragments = listOf(
            NewsFragment(),
            ChannelCategoryFragment(),
            ViewCacheFragment(),
            ServiceFragment(),
            HomeFragment()
        )
        // Page positions follow list order: 0 NewsFragment, 1 ChannelCategoryFragment, 2
        // ViewCacheFragment, 3 ServiceFragment, 4 HomeFragment; SwitchTabEvent and the search bar
        // depend on these indices.
        mViewPager.adapter = FragmentListPagerAdapter(supportFragmentManager, fragments)
        mViewPager.currentItem = 0 // 默认第一个Fragment
        // A limit of 5 covers every other page from any position, so none of the five fragments is
        // destroyed while swiping.
        mViewPager.offscreenPageLimit = fragments.size
        with(mNavigationView) {
            enableAnimation(false)
            setTypeface(Typeface.DEFAULT_BOLD)
            setTextSize(10F)
            setIconSize(13.dpToPx())
            // Navigation items are tied to pager pages by position.
            setupWithNoScrollViewPager(mViewPager) //绑定
        }
    }

    override fun binds() {
        super.binds()

        // autoDisposable ends this subscription with the scope provider's lifecycle, and the same
        // applies to the click streams below.
        mViewModel.viewState.observeOn(mSchedulerProvider.ui()).autoDisposable(scopeProvider).subscribe {
            render(it)
        }

        // throttleFirstClicks keeps rapid taps from opening MineActivity several times.
        mIvUserAvatar.throttleFirstClicks().autoDisposable(scopeProvider).subscribe {
            MineActivity.start(this)
        }

        RxBus.getDefault().subscribe(this, object : RxBus.Callback<EmptyEvent>() {
            override fun onEvent(event: EmptyEvent?) {
                timber.log.Timber.tag("epass_active").d("主页 -> 收到激活成功的通知，重新请求个人信息")
                // A login check happens only when a session id exists; with no session the event
                // is ignored.
                val sessionId = SessionManager.getInstance().sessionId
                if (sessionId != null) {
                    mViewModel.checkLoginStatus(sessionId, false)
                }
            }
        })

        RxBus.getDefault().subscribe(this, object : RxBus.Callback<ResetEvent>() {
            override fun onEvent(event: ResetEvent?) {
                // Refreshes the avatar on every ResetEvent; the encrypted user id is loaded again
                // only when the session is logged in.
                event ?: return
                updateLoginState()
                if (SessionManager.getInstance().isLoggedIn()) {
                    mViewModel.loadEncryptedUserId()
                }
            }
        })

        // RxBus -> 切换底部栏
        RxBus.getDefault().subscribe(this, object : RxBus.Callback<SwitchTabEvent>() {
            override fun onEvent(event: SwitchTabEvent?) {
                event ?: return
                // Accepts only indices 0, 1, 3 and 4. For example, index 3 selects
                // ServiceFragment, while -1, 2 and 5 are all ignored.
                if (event.index < 0 || event.index == 2 || event.index > 4) {
                    return
                }
                // Passing false switches the page without the scroll animation.
                mViewPager.setCurrentItem(event.index, false)
            }
        })

        // 底部中按钮 -> FeedFragment
        mIvCenterButton.throttleFirstClicks().autoDisposable(scopeProvider).subscribe {
            // Opens FeedFragment in ContainerActivity rather than switching a pager page.
            ContainerActivity.start(this, ContainerBean("FeedFragment"))
        }

        // 主菜单 -> 搜索
        mSearchBar.throttleFirstClicks().autoDisposable(scopeProvider).subscribe {
            // Page 4 (HomeFragment) searches with type 2, and every other page uses type 1.
            val type = if (mViewPager.currentItem == 4) 2 else 1
            SearchActivity.start(this, type)
        }
    }

    override fun initData() {
        super.initData()
        timber.log.Timber.i("initData() called with intent = [${intent != null}]")
        // Push extras are handled first, so one intent may open a news detail and then also be
        // routed through processIntent().
        processPushIntent(this.intent)
        processIntent(this.intent)
    }

    // 返回键按下时，确认后退出
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Every back key down is consumed, and the activity finishes only when
        // confirmBackPressExit() returns true; all other keys and actions go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                if (ToastUtil.confirmBackPressExit()) {
                    finish()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        timber.log.Timber.i("onNewIntent() called with intent = [${intent != null}]")
        processPushIntent(intent)
        processIntent(intent)
    }

    // An ad entity takes priority: its click is replayed 1000 ms later, posted on the centre
    // button view, and the intent data is then not examined at all.
    private fun processIntent(intent: Intent?) {
        val adEntity: BannerAdEntity? = intent?.getParcelableExtra("ad_entity")
        if (adEntity != null) {
            timber.log.Timber.i("processIntent() with adEntity = [${adEntity}]")
            mIvCenterButton.postDelayed({
                BannerAdRouter.handleClick(this, adEntity)
            }, 1000)
            return
        }

        val uri: Uri? = intent?.data

        timber.log.Timber.i("processIntent() with uri = [${uri}]")
        timber.log.Timber.i("processIntent() with authority = [${uri?.authority}]")
        timber.log.Timber.i("processIntent() with host = [${uri?.host}]")
        timber.log.Timber.i("processIntent() with path = [${uri?.path}]")
        timber.log.Timber.i("processIntent() with scheme = [${uri?.scheme}]")
        timber.log.Timber.i("processIntent() with activityId = [${uri?.getQueryParameter("activityId")}]")
        timber.log.Timber.i("processIntent() with newsdetailsId = [${uri?.getQueryParameter("newsdetailsId")}]")

        // Intents without data, such as a plain launch, stop here after the logging.
        uri ?: return

        try {
            when {
                // The URL is rebuilt from the authority, the path and activityId only, with no
                // scheme; authority A, path /p and activityId 7 give "A/p?activityId=7", and a
                // missing activityId is appended as the text "null".
                uri.authority?.startsWith("http") == true -> {
                    val builder = StringBuilder()
                    builder.append(uri.authority)
                    builder.append(uri.path)
                    builder.append("?activityId=").append(uri.getQueryParameter("activityId"))
                    val url = builder.toString()
                    timber.log.Timber.i("processIntent() with url = [${url}]")
                    // When the session is not active, nothing is opened.
                    if (SessionManager.isActive()) { // 已激活直接跳转
                        WebViewActivity.start(this, getString(R.string.app_name), url, true, true)
                    }
                }
                uri.authority?.startsWith("newsdetailsId") == true -> {
                    // The authority is split on "=", so "newsdetailsId=42" yields id "42"; an
                    // authority without "=" throws on dataStr[1] and is only logged by the catch
                    // below.
                    val dataStr = uri.authority!!.split("=")
                    val newId = dataStr[1]
                    NewsDetailActivity.start(this, NewsDetailBean(newId, "1", title = "", cover = ""))
                }
            }
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
    }

    // 友盟推送
    private fun processPushIntent(intent: Intent?) {
        // Every extra is logged, and the last value found under key "newId" is kept;
        // Bundle.getString returns null for values that are not strings.
        var openNewId: String? = null
        val extras = intent?.extras
        extras?.apply {
            for (key in keySet()) {
                timber.log.Timber.tag("umeng_push_main").d("key = [${key}], value = [${getString(key)}]")
                if (key == "newId") {
                    openNewId = getString(key)
                }
            }
        }

        // Opens a news detail only for a non-empty id, with "1" as the second argument and an
        // empty title, as in the deep link path.
        if (!openNewId.isNullOrEmpty()) {
            timber.log.Timber.tag("umeng_push_main").d("打开新闻id：[${openNewId}]")
            NewsDetailActivity.start(this, NewsDetailBean(openNewId!!, "1", title = ""))
        }
    }

}
