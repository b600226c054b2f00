/*
 * Shows a screen where the user binds a phone number using an SMS verify code, and drives it from
 * the states that BindPhoneViewModel emits. initListeners subscribes render to the view model's
 * state stream and turns throttled button clicks into view-model calls. render shows or dismisses
 * the loading dialog, toasts errors, and reacts to each LoginEvent: it starts the resend
 * countdown, asks the view model to check the binding, or closes the activity once binding
 * succeeds. initViews resumes an unfinished 60-second countdown from the view model's
 * lastSendTime.
 */
package account.login.data

import android.os.Bundle
import app.rx.throttleFirstClicks
import app.ui.mvi.fragment.MviFragment
import com.blankj.rxbus.RxBus
import com.kaopiz.kprogresshud.KProgressHUD
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.R
import app.event.ResetEvent
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.bean.ContainerBean
import app.prefs.ToastUtils
import app.scheduler.SchedulerProvider
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_bind_phone.*
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class BindPhoneFragment : MviFragment<BindPhoneViewState>() {
    @Inject
    lateinit var mViewModel: BindPhoneViewModel
    @Inject
    lateinit var mSchedulerProvider: SchedulerProvider

    override val layoutId: Int = R.layout.fragment_bind_phone

    /**
     * Built on first use from the host activity, so it must not be touched before the fragment is
     * attached; the user cannot cancel it.
     */
    private val loadingDialog: KProgressHUD by lazy {
        KProgressHUD.create(activity)
            .setStyle(
                KProgressHUD.Style.SPIN_INDETERMINATE
            )
            .setCancellable(false)
    }

    /**
     * Disables the get-code button and counts down from seconds to 0 on its label, then enables it
     * again.
     */
    private fun startCountDown(seconds: Long) {

        mTvGetVerifyCode.isEnabled = false
        // Emits 0..seconds, one per second, with the first tick at once; for seconds = 60 that is
        // 61 ticks labelled 60 down to 0, and the last comes after 60 s.
        Observable.intervalRange(
            0, // start
            seconds + 1, // count
            0, // initialDelay
            1, // period
            TimeUnit.SECONDS // unit
        )
            .subscribeOn(mSchedulerProvider.io())
            .observeOn(mSchedulerProvider.ui())
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe(
                {
                    mTvGetVerifyCode.text = getString(R.string.tips_verify_code_count_down, seconds - it)
                },
                {
                    // On error the button is restored just as on completion, so it never stays
                    // disabled.
                    mTvGetVerifyCode.isEnabled = true
                    mTvGetVerifyCode.text = getString(R.string.tips_get_verify_code)
                },
                {
                    mTvGetVerifyCode.isEnabled = true
                    mTvGetVerifyCode.text = getString(R.string.tips_get_verify_code)
                }
            )

    }

    override fun render(state: BindPhoneViewState) {
        // The dialog is only dismissed below, when an error or a uiEvent arrives; a state with
        // isLoading false and neither of those leaves it showing.
        if (state.isLoading) {
            loadingDialog.show()
        }
        state.error?.let {
            loadingDialog.dismiss()
            when (it) {
                is Errors.SimpleMessageError -> {
                    ToastUtils.showToast(it.msg)
                }

                is Errors.LoginInvalidError -> {
                    ToastUtils.showToast("登陆无效，请重新登录")
                }
                else -> {}
            }
        }

        state.uiEvent?.let {
            loadingDialog.dismiss()
            when (it) {
                is LoginEvent.FailedEvent -> {
                    ToastUtils.toast("请输入验证码", false)
                }

                is LoginEvent.IdleEvent -> {
                    ToastUtils.toast("请输入手机号", false)
                }

                is LoginEvent.LoadingEvent -> {
                    ToastUtils.toast("请输入正确的手机号码", false)
                }

                is LoginEvent.CompletedEvent -> {
                    // Starts the 60-second resend lock; initViews uses the same 60 seconds to
                    // resume it after the view is recreated.
                    startCountDown(60)
                    ToastUtils.toast("验证码发送成功", false)
                }

                is LoginEvent.StartedEvent -> {
                    mViewModel.checkBindPhone()
                }

                is LoginEvent.RetriedEvent, LoginEvent.RefreshedEvent -> {
                    RxBus.getDefault().post(ResetEvent)
                    ToastUtils.toast("登陆成功", false)
                    activity!!.finish()
                }
                else -> {}
            }
        }
    }

    override fun initListeners() {
        super.initListeners()

        // Every emitted state goes through render, and AutoDispose ties the subscription to the
        // fragment lifecycle.
        mViewModel
            .viewState
            .subscribeOn(mSchedulerProvider.ui())
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe(::render)

        // throttleFirstClicks drops repeated taps, so a quick double tap sends a single code
        // request.
        mTvGetVerifyCode.throttleFirstClicks()
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe {
                mViewModel.fetchVerifyCode(mEtPhone.text.toString())
            }

        mTvBack.throttleFirstClicks()
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe {
                activity!!.finish()
            }

        mConfirmButton.throttleFirstClicks()
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe {
                val phone = mEtPhone.text.toString()
                val verifyCode = mEtVerifyCode.text.toString()
                mViewModel.bindPhone(phone, verifyCode)
            }
    }

    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)

        // The id of the ContainerBean passed by newInstance becomes the view model token; with no
        // arguments or no bean, the token is null.
        val id = arguments?.getParcelable<ContainerBean>("container_info")?.id
        mViewModel.token = id
    }

    override fun initViews() {
        super.initViews()

        val currentTime = System.currentTimeMillis()
        // Whole seconds since the last code was sent, because integer division drops the rest. For
        // example, a send 45.7 s ago gives 45 and resumes a 15-second countdown.
        val duration = (currentTime - mViewModel.lastSendTime) / 1000

        if (duration < 60) {
            startCountDown(60 - duration)
        }
    }

    companion object {
        const val TAG: String = "BindPhoneFragment"

        /**
         * Stores the bean under "container_info", the same key that initArgs reads.
         */
        fun newInstance(bean: ContainerBean): BindPhoneFragment {
            val args = Bundle()
            args.putParcelable("container_info", bean)
            val fragment = BindPhoneFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
