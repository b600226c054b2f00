/*
 * Drives a login screen that supports phone number plus verification code and third-party QQ or
 * WeChat sign-in, rendering states from the injected LoginViewModel. User clicks become view model
 * calls, and the view model's state stream comes back through render, which shows the progress
 * HUD, toasts, navigation or a resend countdown. Third-party sign-in runs through UMShareAPI
 * callbacks that re-enter the single authListener until a profile map arrives. The platform field
 * carries data between those callback rounds, and onActivityResult has to forward results for the
 * chain to continue.
 */
package app.injector.service

import android.content.Intent
import app.event.ResetEvent
import app.prefs.ToastUtils
import app.rx.throttleFirstClicks
import app.scheduler.SchedulerProvider
import app.ui.mvi.fragment.MviFragment
import com.blankj.rxbus.RxBus
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.kaopiz.kprogresshud.KProgressHUD
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_login.*
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class LoginFragment : MviFragment<LoginViewState>() {

    companion object {
        const val TAG = "LoginFragment"
    }

    @Inject
    lateinit var mViewModel: LoginViewModel
    @Inject
    lateinit var mSchedulerProvider: SchedulerProvider
    /**
     * Holds "QQ" or "VX" once a profile request was made, and is passed to thirdPartyLogin; it
     * stays null if a complete map arrives without that step.
     */
    private var platform: String? = null

    override val layoutId: Int = R.layout.fragment_login

    /**
     * Lazy, so the HUD is built on the first render, when activity is attached; it is not
     * cancellable, so only isLoading closes it.
     */
    private val progressDialog by lazy {
        KProgressHUD.create(activity)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }

    private val shareApi: UMShareAPI by lazy {
        UMShareAPI.get(context)
    }

    /**
     * The same listener is handed to every follow-up UMShareAPI call, so each round of the auth
     * flow lands back in onComplete.
     */
    private var authListener: UMAuthListener = object : UMAuthListener {
        override fun onCancel(share_media: SHARE_MEDIA, action: Int) {
            timber.log.Timber.d("onCancel: ")
        }

        override fun onComplete(
            share_media: SHARE_MEDIA,
            action: Int,
            map: MutableMap<String, String>?
        ) {
            // Three paths: a null map starts OAuth verification, a map without iconurl requests
            // the profile, and a map with iconurl performs the login.
            if (map != null) {
                // without the profile data, request the platform's user info first
                if (!map.containsKey("iconurl")) {
                    // Platforms other than QQ and WeChat are ignored here, so no profile is
                    // requested.
                    when (share_media) {
                        SHARE_MEDIA.QQ -> {
                            shareApi.getPlatformInfo(activity, SHARE_MEDIA.QQ, this)
                            platform = "QQ"
                        }
                        SHARE_MEDIA.WEIXIN -> {
                            shareApi.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, this)
                            platform = "VX"
                        }
                    }
                } else {
                    // A failure here is only printed; no state is emitted, so the screen stays as
                    // it was.
                    try {
                        val uid = map["uid"]
                        val openid = map["openid"]
                        val unionid = map["unionid"]
                        val expires_in = map["expires_in"]
                        val name = map["name"]
                        val gender = map["gender"]
                        val iconurl = map["iconurl"]
                        timber.log.Timber.e("第三方登录: uid=$uid  openid=$openid  unionid=$unionid  expires_in=$expires_in  name=$name  gender=$gender  iconurl=$iconurl")
                        mViewModel.thirdPartyLogin(openid, name, iconurl, platform)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                shareApi.doOauthVerify(activity, share_media, this)
            }
        }

        override fun onError(share_media: SHARE_MEDIA, action: Int, throwable: Throwable) {
        }

        override fun onStart(share_media: SHARE_MEDIA) {
        }
    }


    override fun render(state: LoginViewState) {
        // The HUD follows isLoading on every render, so a state that drops the flag closes it.
        if (state.isLoading) {
            progressDialog.show()
        } else progressDialog.dismiss()
        // Error types other than these two are rendered without any message.
        state.error?.apply {
            when (this) {
                is Errors.SimpleMessageError -> ToastUtils.showToast(msg)
                is Errors.LoginInvalidError -> ToastUtils.showToast("登陆无效，请重新登录")
            }
        }
        // uiEvent is matched by type, except TimeoutState, which is compared by equality.
        state.uiEvent?.apply {
            when {
                this is LoginState.CancelledState -> ToastUtils.showToast("请输入验证码", false)
                this is LoginState.IdleState -> ToastUtils.showToast("请输入手机号", false)
                this is LoginState.LoadingState -> ToastUtils.showToast("请输入正确的手机号码")
                this is LoginState.FailureState -> {
                    startCountDown(60)
                    ToastUtils.showToast("验证码发送成功", false)
                }
                this is LoginState.LoginSuccess -> {
                    mViewModel.checkLoginState(sessionIdValue)
                }
                this is LoginState.ErrorState || this == LoginState.TimeoutState -> {
                    RxBus.getDefault().post(ResetEvent)
                    ToastUtils.showToast("登陆成功", false)
                    activity!!.finish()
                }
                this is LoginState.ThirdPartLoginNew -> {
                    ContainerActivity.start(
                        activity!!, ContainerBean(
                            "BindPhoneFragment", id = sessionIdValue
                        )
                    )
                }
                this is LoginState.ThirdPartLoginOld -> mViewModel.checkLoginState(sessionIdValue)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the result to UMShareAPI so that an auth flow started from this fragment can
        // deliver its callback to authListener.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data)
    }

    override fun initListeners() {
        super.initListeners()
        // subscriptions are bound to the fragment's lifecycle scope
        mViewModel.getViewState()
            .subscribeOn(mSchedulerProvider.ui())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(::render)
        // The phone text is read at click time, not when the listener is registered.
        mTvGetVerifyCode.throttleFirstClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            mViewModel.fetchVerifyCode(mEtPhone.text.toString())
        }
        mTvLogin.throttleFirstClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            mViewModel.login(mEtPhone.text.toString(), mEtVerifyCode.text.toString())
        }
        // Third-party login first clears any stored authorization for the platform; the listener
        // then drives the rest of the flow.
        mIvLoginWechat.throttleFirstClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            shareApi.deleteOauth(activity, SHARE_MEDIA.WEIXIN, authListener)
        }
        mIvLoginQQ.throttleFirstClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            shareApi.deleteOauth(activity, SHARE_MEDIA.QQ, authListener)
        }
    }

    override fun initViews() {
        super.initViews()
        // Restores a pending countdown after the view is recreated: if the last send was 25 s ago,
        // interval is 25 and the countdown resumes at 35.
        val time = System.currentTimeMillis()
        val duration = time - mViewModel.lastSendTime
        val interval = duration / 1000
        if (interval < 60L) {
            startCountDown(60L - interval)
        }
    }

    /**
     * Disables the resend button, ticks once per second and re-enables it with the default label
     * when the stream ends.
     */
    private fun startCountDown(seconds: Long) {
        mTvGetVerifyCode.isEnabled = false
        // intervalRange emits 0 through seconds inclusive; with seconds = 60 the label reads 60,
        // 59 … 0 across 61 ticks, the first one immediately.
        Observable
            .intervalRange(0L, seconds + 1L, 0L, 1L, TimeUnit.SECONDS)
            .subscribeOn(mSchedulerProvider.io())
            .observeOn(mSchedulerProvider.ui())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                mTvGetVerifyCode.text = getString(R.string.tips_verify_code_count_down,seconds - it)
            }, {
                mTvGetVerifyCode.isEnabled = true
                mTvGetVerifyCode.text = getString(R.string.tips_get_verify_code)
            }) {
                mTvGetVerifyCode.isEnabled = true
                mTvGetVerifyCode.text = getString(R.string.tips_get_verify_code)
            }
    }


    override fun onDestroyView() {
        // Dismissed before the view goes away so the HUD does not outlive the fragment's view.
        progressDialog.dismiss()
        super.onDestroyView()
    }
}
