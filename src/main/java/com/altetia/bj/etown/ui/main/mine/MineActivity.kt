/*
 * Runs the personal-center screen: it shows guest or member views from the current session, routes
 * menu clicks to other screens, and drives WeChat/QQ sign-in and app sharing through the Umeng
 * SDK. The view model pushes MineViewState objects into render(), which shows a loading overlay
 * and toasts and handles login events. Both login outcomes post ResetEvent on RxBus, and the
 * subscription made in binds() answers with updateLoginState(), so the header catches up with the
 * session. Third-party sign-in is a chain of SDK calls, each of which returns to the single
 * authListener, whose onComplete picks the next step from the data it gets.
 */
package com.altetia.bj.etown.ui.main.mine

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.core.app.ActivityCompat
import app.rx.throttleFirstClicks
import com.blankj.rxbus.RxBus
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.valnotec.base.view.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.uber.autodispose.AutoDispose.autoDisposable
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.altetia.bj.etown.R
import app.common.callback.ShareListener
import app.event.ResetEvent
import app.scheduler.SchedulerProvider
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.bean.ContainerBean
import app.prefs.PackageUtils
import app.prefs.ShareActivities
import app.prefs.ShareDialog
import app.prefs.ToastUtils
import app.session.SessionManager
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.main.epass.ActiveEpassActivity
import com.altetia.bj.etown.ui.webview.WebViewActivity
import javax.inject.Inject
import app.injector.mine.LoginEvent
import app.injector.mine.MineViewState
import app.injector.mine.LoginViewModel as MineViewModel
import kotlinx.android.synthetic.main.activity_mine.*
import timber.log.Timber

/**
 * Generic over MineViewState, so the base class hands that state type to render().
 */
class MineActivity : BaseActivity<MineViewState>() {

    companion object {
        const val shareUrl =
                "http://download.app.example:8081/share/downloadShare.html"
        /**
         * Returns the given context rather than Unit, because apply yields its receiver.
         */
        fun start(context: Context) = context.apply {
            startActivity(Intent(this, MineActivity::class.java))
        }
    }

    @Inject
    lateinit var mViewModel: MineViewModel

    @Inject
    lateinit var mSchedulerProvider: SchedulerProvider

    /**
     * Created on the first render() that touches it; setCancellable(false) means only a later
     * state with showTips false hides the spinner.
     */
    private val loadingView by lazy {
        KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
    }

    override val layoutId: Int
        get() = R.layout.activity_mine

    /**
     * Called with each state from the view model on the UI scheduler. A state can carry an error,
     * an event, or both, and each is handled on its own.
     */
    override fun render(state: MineViewState) {
        Timber.d("render with state = [$state]")
        if (state.showTips) {
            loadingView.show()
        } else {
            loadingView.dismiss()
        }

        state.error?.let {
            // Only SimpleMessageError produces a toast; any other error type is dropped without
            // feedback.
            if (it is Errors.SimpleMessageError) {
                ToastUtils.showToast(it.msg)
            }
        }

        state.event?.let {
            when (it) {
                is LoginEvent.ThirdPartyNewLogin -> {
                    // The session id is stored before the bind-phone screen opens, and the same id
                    // is passed in the ContainerBean, so that screen can read it either way.
                    SessionManager.currentSession().sessionId = it.sessionId
                    ContainerActivity.start(
                            this,
                            ContainerBean("BindPhoneFragment", id = it.sessionId)
                    )
                }
                is LoginEvent.ThirdPartyOldLogin -> {
                    // An account already linked to the third party skips phone binding, and its
                    // login state is checked directly.
                    mViewModel.checkLoginState(it.sessionId)
                }
                is LoginEvent.FetchUserError -> {
                    if (it.showTips) {
                        ToastUtils.showToast("登陆失败", false)
                    }
                    // Posting ResetEvent reaches the RxBus subscription in binds(), which calls
                    // updateLoginState(); the failure path posts it too, so the header is redrawn
                    // after either outcome.
                    RxBus.getDefault().post(ResetEvent)
                }
                is LoginEvent.FetchUserSuccess -> {
                    if (it.showTips) {
                        ToastUtils.showToast("登陆成功", false)
                    }
                    RxBus.getDefault().post(ResetEvent)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results on to the Umeng SDK; its auth and share callbacks depend on
        // getting them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Every click stream here is bound with autoDisposable(scopeProvider), so its subscription
     * ends with the scope the base class provides.
     */
    override fun binds() {
        super.binds()
        // render() touches views, so emissions are moved onto the UI scheduler before they reach
        // it.
        mViewModel
                .getViewState()
                .observeOn(mSchedulerProvider.ui())
                .`as`(autoDisposable(scopeProvider))
                .subscribe(::render)

        // Unlike mItemCouple, this tap has no login check. With no session user, bean is null,
        // TextUtils.equals(null, "1") is false, and the tap opens activation.
        mCoupleContainer
                .throttleFirstClicks()
                .`as`(autoDisposable(scopeProvider))
                .subscribe {
                    val bean = SessionManager.currentSession().userInfo

                    // isEpass is compared as the string "1"; any other value, or null, counts as
                    // not activated.
                    if (TextUtils.equals(bean?.isEpass, "1")) {
                        val entity = ShareActivities.createCouponActive()
                        WebViewActivity.launch(
                                this,
                                entity.title!!,
                                entity.url,
                                enableRefresh = true,
                                needShare = entity.needShare,
                                shareEntity = entity.shareEntity
                        )
                    } else {
                        ActiveEpassActivity.start(this)
                    }
                }

        mBtnActive
                .throttleFirstClicks()
                .`as`(autoDisposable(scopeProvider))
                .subscribe {
                    ActiveEpassActivity.start(this)
                }

        mIvLoginPhone
                .throttleFirstClicks()
                .`as`(autoDisposable(scopeProvider))
                .subscribe {
                    ContainerActivity.start(this, ContainerBean("LoginFragment"))
                }

        // This is the hook that refreshes the header when render() posts ResetEvent after a login
        // attempt.
        RxBus.getDefault().subscribe(this, object : RxBus.Callback<ResetEvent>() {
            override fun onEvent(t: ResetEvent?) {
                Timber.tag("epass_active").d("个人中心 -> 刷新用户信息")
                updateLoginState()
            }
        })

        mItemCouple.throttleFirstClicks().`as`(autoDisposable(scopeProvider)).subscribe {
            // A logged-out tap does nothing and shows no prompt; the same holds for every item
            // below guarded by isUserLoggedIn().
            if (SessionManager.isUserLoggedIn()) {
                val bean = SessionManager.currentSession().userInfo
                if (TextUtils.equals(bean?.isEpass, "1")) {
                    val entity = ShareActivities.createCouponListActive()
                    val url = entity.url
                    WebViewActivity.launch(
                            this,
                            entity.title!!,
                            url,
                            enableRefresh = true,
                            needShare = entity.needShare,
                            shareEntity = entity.shareEntity
                    )
                } else {
                    ActiveEpassActivity.start(this)
                }

            }

        }

        mItemSetting.throttleFirstClicks().`as`(autoDisposable(scopeProvider)).subscribe {
            ContainerActivity.start(this, ContainerBean("SettingFragment"))
        }

        mTvBack.throttleFirstClicks().`as`(autoDisposable(scopeProvider)).subscribe {
            finish()
        }

        mItemShare
                .throttleFirstClicks()
                .`as`(autoDisposable(scopeProvider))
                .subscribe {
                    if (SessionManager.isUserLoggedIn()) {
                        ContainerActivity.start(
                                this,
                                ContainerBean("RecordFragment", index = 0)
                        )
                    }
                }

        mItemPraised.throttleFirstClicks().`as`(autoDisposable(scopeProvider)).subscribe {
            if (SessionManager.isUserLoggedIn()) {
                ContainerActivity.start(
                        this,
                        ContainerBean("RecordFragment", index = 1)
                )
            }
        }

        mItemCollect.throttleFirstClicks().`as`(autoDisposable(scopeProvider)).subscribe {
            if (SessionManager.isUserLoggedIn()) {
                ContainerActivity.start(
                        this,
                        ContainerBean("RecordFragment", index = 2)
                )
            }
        }

        mItemThumbUp.throttleFirstClicks().`as`(autoDisposable(scopeProvider)).subscribe {
            if (SessionManager.isUserLoggedIn()) {
                ContainerActivity.start(
                        this,
                        ContainerBean("RecordFragment", index = 3)
                )
            }
        }

        mItemTrace.throttleFirstClicks().`as`(autoDisposable(scopeProvider)).subscribe {
            if (SessionManager.isUserLoggedIn()) {
                ContainerActivity.start(
                        this,
                        ContainerBean("TraceFragment")
                )
            }
        }

        mItemAbout.throttleFirstClicks().`as`(autoDisposable(scopeProvider)).subscribe {
            ContainerActivity.start(this, ContainerBean("AboutFragment"))
        }

        mItemFeedback.throttleFirstClicks().`as`(autoDisposable(scopeProvider)).subscribe {
            if (SessionManager.isUserLoggedIn()) {
                ContainerActivity.start(
                        this,
                        ContainerBean("FeedbackFragment")
                )
            }
        }

        mItemInvite.throttleFirstClicks().`as`(autoDisposable(scopeProvider)).subscribe {
            // On API 23 and up, runtime permissions are requested first. The share dialog then
            // opens right away, without waiting for the user's answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val mPermissionList = arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_LOGS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.SET_DEBUG_APP,
                        Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_APN_SETTINGS
                )
                // The request code 123 goes to requestPermissions unchanged.
                ActivityCompat.requestPermissions(this, mPermissionList, 123)
            }
            // The shared page is built from the download URL, app name, share description and
            // launcher icon.
            val web =
                    UMWeb(shareUrl )
            web.title = getString(R.string.app_name)//标题
            web.setDescription(getString(R.string.share_desc))
            web.setThumb(UMImage(this, R.mipmap.ic_launcher))
            ShareDialog.showShareDialog(this, web, object : ShareListener {
                override fun onError(
                    platform: SHARE_MEDIA?,
                    t: Throwable?
                ) {
                    // After a failed share to WeChat or its moments, the user is told to install
                    // WeChat if the package is missing, and otherwise gets a failure toast that
                    // includes the platform name. QQ and QZone get the same treatment below;
                    // failures on other platforms show nothing.
                    if (platform === SHARE_MEDIA.WEIXIN || platform === SHARE_MEDIA.WEIXIN_CIRCLE) {
                        if (!PackageUtils.isPackageInstalled(
                                this@MineActivity,
                                "com.tencent.mm"
                            )
                        ) {
                            ToastUtils.showToast("请先安装微信")
                        } else {
                            ToastUtils.showToast(
                                platform.toString() + "分享失败啦"
                            )
                        }
                    } else if (platform === SHARE_MEDIA.QQ || platform === SHARE_MEDIA.QZONE) {
                        if (!PackageUtils.isPackageInstalled(
                                this@MineActivity,
                                "com.tencent.mobileqq"
                            )
                        ) {
                            ToastUtils.showToast("请先安装QQ")
                        } else {
                            ToastUtils.showToast(
                                platform.toString() + "分享失败啦"
                            )
                        }
                    }
                }

                // Successful and cancelled shares need no reaction.
                override fun onResult(platform: SHARE_MEDIA?) {
                }

                override fun onCancel(platform: SHARE_MEDIA?) {
                }
            })
        }

        mItemComment.throttleFirstClicks().`as`(autoDisposable(scopeProvider)).subscribe {
            if (SessionManager.isUserLoggedIn()) {
                ContainerActivity.start(this, ContainerBean("UserCommentFragment"))
            }
        }

        mItemPublish.throttleFirstClicks().`as`(autoDisposable(scopeProvider)).subscribe {
            if (SessionManager.isUserLoggedIn()) {
                ContainerActivity.start(this, ContainerBean("UserPostFragment"))
            }
        }

        mTvUserInfo.throttleFirstClicks().`as`(autoDisposable(scopeProvider)).subscribe {
            if (SessionManager.isUserLoggedIn()) {
                ContainerActivity.start(this, ContainerBean("ProfileFragment"))
            }
        }

        mIvLoginWechat.throttleFirstClicks().`as`(autoDisposable(scopeProvider)).subscribe {
            // Sign-in starts by deleting the existing authorization. Its completion lands in
            // authListener.onComplete, which then runs the rest of the chain.
            shareAPI.deleteOauth(this, SHARE_MEDIA.WEIXIN, authListener)
        }

        mIvLoginQQ.throttleFirstClicks().`as`(autoDisposable(scopeProvider)).subscribe {
            shareAPI.deleteOauth(this, SHARE_MEDIA.QQ, authListener)
        }
    }

    private val shareAPI by lazy { UMShareAPI.get(this) }
    /**
     * Set to "QQ" or "VX" when the profile request goes out, then read later when the profile
     * arrives and passed to thirdPartyLogin.
     */
    private var userType: String? = null

    /**
     * Every SDK call in the chain passes this listener as its own callback, so onComplete sees
     * each stage in turn and tells them apart by the data alone.
     */
    private var authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>?) {

            // Null data starts a fresh authorization for the same platform, which comes back here
            // once it completes.
            if (data == null) {
                shareAPI.doOauthVerify(this@MineActivity, platform, this)
            } else {
                // Data with "iconurl" is taken to be the user profile and sent to the view model.
                // Data without it counts as a finished authorization, and the profile is requested
                // next.
                if (data.containsKey("iconurl")) {
                    try {
                        val openid: String? = data["openid"]
                        val nickname: String? = data["name"]
                        val figureurl: String? = data["iconurl"]

                        Timber.e(
                            "第三方登录: uid=${data["uid"]}" + "  openid=$openid" +
                                    "  unionid=${data["unionid"]}" +
                                    "  expires_in=${data["expires_in"]}" +
                                    "  name=$nickname" + "  gender=" + data["gender"] + "  iconurl=" + figureurl
                        )
                        // Values missing from the map reach the view model as null. Any exception
                        // is printed and the sign-in stops with no message to the user.
                        mViewModel.thirdPartyLogin(openid, nickname, figureurl, userType)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    // Only QQ and WeChat go on to fetch the profile; for any other platform the
                    // chain ends here.
                    if (platform == SHARE_MEDIA.QQ) {
                        shareAPI.getPlatformInfo(this@MineActivity, SHARE_MEDIA.QQ, this)
                        userType = "QQ"
                    } else if (platform == SHARE_MEDIA.WEIXIN) {
                        shareAPI.getPlatformInfo(this@MineActivity, SHARE_MEDIA.WEIXIN, this)
                        userType = "VX"
                    }
                }
            }
        }

        // Failures at any stage end the chain silently, as cancellation does apart from a debug
        // log.
        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            Timber.d("onCancel: ")
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.app_color_white)
                .autoNavigationBarDarkModeEnable(true)
                .init()
    }

    /**
     * The header is filled once at setup and then again on each ResetEvent.
     */
    override fun initView() {
        super.initView()
        updateLoginState() // 登录状态切换
    }

    /**
     * Derives the header from the current session. Logged in shows the member group, the
     * activation state and optional promos; logged out shows the guest group. The avatar is loaded
     * in both states.
     */
    private fun updateLoginState() {

        val isLoggedIn = SessionManager.currentSession().isLoggedIn()
        if (isLoggedIn) {
            // Even for a logged-in user, the coupon entry appears only while the discount flag is
            // on. Logged out, it is always hidden.
            if (ShareActivities.isDiscountEnabled()) {
                mItemCouple.visibility = View.VISIBLE
            } else {
                mItemCouple.visibility = View.GONE
            }

            // 展示
            mGroupGuest.visibility = View.GONE
            mGroupRegister.visibility = View.VISIBLE

            mIvTopView.setImageResource(R.drawable.ic_epass_vip_card_bg)

            // If userInfo is null, the nickname is cleared and the card number, activation text
            // and activate button are left as they were.
            mTvNickName.text = SessionManager.currentSession().userInfo?.name
            // 判断是否激活
            SessionManager.currentSession().userInfo?.let { item ->
                if (TextUtils.equals(item.isEpass, "1")) {
                    mTvCardNo.visibility = View.VISIBLE
                    // For example, an activated user with epassNo "123" shows "No.123", while a
                    // null or empty number shows the unknown label.
                    mTvCardNo.text =
                            if (item.epassNo.isNullOrEmpty()) "No:未知" else "No." + item.epassNo
                    mTvActiveState.text = "已激活"
                    mBtnActive.visibility = View.GONE
                } else {
                    mTvCardNo.visibility = View.GONE
                    mTvActiveState.text = "未激活"
                    mBtnActive.visibility = View.VISIBLE
                }
            }

            // 获取图片
            if (ShareActivities.isUserEnabled()) {
                // The promo image shows only while the user flag is on. The same drawable serves
                // as placeholder and error image, so a failed load still fills the view.
                mIvCoupleView.visibility = View.VISIBLE
                Glide.with(this).load("http://images.app.example/promo/huodong.jpg")
                        .apply(
                                RequestOptions.fitCenterTransform()
                                        .placeholder(R.drawable.ic_couple_bg)
                                        .error(R.drawable.ic_couple_bg)
                        )
                        .into(mIvCoupleView)
            } else {
                mIvCoupleView.visibility = View.GONE
            }
        } else {
            // Guests never see the coupon entry, whatever the discount flag says.
            mItemCouple.visibility = View.GONE

            // 展示
            mGroupGuest.visibility = View.VISIBLE
            mGroupRegister.visibility = View.GONE

            mIvTopView.setImageResource(R.drawable.ic_epass_vip_card_bg)
        }

        Timber.d("updateLoginState() with loginState = [${SessionManager.currentSession().isLoggedIn()}], avatarUrl = [${SessionManager.currentSession().userInfo?.photo}]")

        // Runs in both states. For a guest or a user with no photo, the model is null and the
        // placeholder avatar shows, because the error image is the same drawable.
        Glide.with(this).load(SessionManager.currentSession().userInfo?.photo)
                .apply(
                        RequestOptions.circleCropTransform()
                                .placeholder(R.drawable.ic_placeholder_avatar)
                                .error(R.drawable.ic_placeholder_avatar)
                )
                .into(mIvUserAvatar)
    }

}
