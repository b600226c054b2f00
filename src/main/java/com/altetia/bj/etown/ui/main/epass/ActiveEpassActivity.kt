/*
 * Collects a real name and an 18-character ID card number, checks them locally and hands them to
 * ActiveEpassViewModel for verification. binds() feeds the view model's state stream into render()
 * on the UI scheduler and attaches throttled click streams to the back and submit buttons, all
 * disposed through the lifecycle provider. render() maps each state onto the loading indicator,
 * error toasts and, on a Verified event, a success dialog. Confirming that dialog posts a refresh
 * event, opens a web page and closes this screen.
 */
package com.altetia.bj.etown.ui.main.epass

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.blankj.rxbus.RxBus
import com.github.valnotec.base.view.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.kongzue.dialog.v3.CustomDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.uber.autodispose.autoDispose
import com.altetia.bj.etown.R
import com.altetia.bj.etown.base.BaseApplication
import app.event.EmptyEvent
import app.scheduler.SchedulerProvider
import com.altetia.bj.etown.model.Errors
import app.prefs.ShareActivities
import app.prefs.ToastUtils
import com.altetia.bj.etown.ui.webview.WebViewActivity
import app.ui.ToastUtil
import com.blankj.utilcode.util.RegexUtils
import app.rx.throttleFirstClicks
import io.reactivex.functions.Consumer
import javax.inject.Inject
import app.epass.active.ActiveEpassViewModel
import app.epass.active.ActiveEpassViewState
import app.epass.active.EpassUiEvent

class ActiveEpassActivity : BaseActivity<ActiveEpassViewState>() {
    @Inject
    lateinit var mViewModel: ActiveEpassViewModel

    @Inject
    lateinit var mSchedulerProvider: SchedulerProvider

    override val layoutId: Int = R.layout.activity_epass_active

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .navigationBarColor(R.color.app_color_white)
                .autoNavigationBarDarkModeEnable(true)
                .init()
    }

    /**
     * Built on first use and not cancellable, so the user cannot dismiss it while a submission is
     * loading.
     */
    private val mLoadingView: KProgressHUD by lazy {
        KProgressHUD.create(this)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }

    private fun showSuccessDialog() {
        CustomDialog.build(this, R.layout.dialog_epass_active_success, object :
                CustomDialog.OnBindView {
            override fun onBind(dialog: CustomDialog, v: View) {
                // Posts EmptyEvent on RxBus, opens the coupon page from ShareActivities with an
                // empty title if it has none, then finishes this activity.
                v.findViewById<QMUIRoundButton>(R.id.mBtnConfirm).setOnClickListener {
                    logi("mine_page") { "认证成功，通知刷新" }
                    RxBus.getDefault().post(EmptyEvent)
                    val entity = ShareActivities.createCouponActive()
                    WebViewActivity.start(
                            this@ActiveEpassActivity,
                            entity.title ?: "",
                            entity.url,
                            true,
                            entity.needShare,
                            entity.shareEntity
                    )
                    finish()
                }
            }
        })
                .setAlign(CustomDialog.ALIGN.DEFAULT)
                .setCancelable(true)
                .show()
    }

    /**
     * Each field is handled on its own, so a single state can toggle the loader, show a toast and
     * open the dialog together.
     */
    override fun render(state: ActiveEpassViewState) {
        logi { "render with state = [$state]" }
        if (state.isLoading) {
            mLoadingView.show()
        } else {
            mLoadingView.dismiss()
        }
        if (state.error is Errors.SimpleMessageError) {
            val err = state.error as Errors.SimpleMessageError
            // Errors with code 201 get a centered toast through ToastUtil; any other code, such as
            // 500, goes to ToastUtils.showToast.
            if (err.code == 201) {
                ToastUtil.makeCenteredToast(BaseApplication.INSTANCE,err.msg,Toast.LENGTH_SHORT)
                        .show()
            } else {
                ToastUtils.showToast(err.msg)
            }
        }
        if (state.uiEvent is EpassUiEvent.Verified) {
            showSuccessDialog()
        }
    }

    override fun binds() {
        super.binds()
        // render touches views, so states are moved to the UI scheduler; autoDispose ends the
        // subscription when the provider signals.
        mViewModel.viewState()
            .observeOn(mSchedulerProvider.ui())
            .autoDispose(provider)
            .subscribe(Consumer(::render))
        // throttleFirstClicks keeps the first tap and drops rapid repeats, so a double tap does
        // not finish or submit twice.
        findViewById<TextView>(R.id.mTvBack).throttleFirstClicks()
            .autoDispose(provider)
            .subscribe(Consumer {
                finish()
            })
        findViewById<QMUIRoundButton>(R.id.mBtnActive).throttleFirstClicks()
            .autoDispose(provider)
            .subscribe(Consumer {
                //提交信息
                var realName = findViewById<EditText>(R.id.mEtRealName).text.toString()
                if (realName.isEmpty()) {
                    ToastUtil.makeCenteredToast(BaseApplication.INSTANCE,"请输入真实姓名",Toast.LENGTH_SHORT)
                            .show()
                    return@Consumer
                }
                val idCard = findViewById<EditText>(R.id.mEtIdCard).text.toString()
                // isIDCard18 accepts only the 18-character ID card format, so a 15-digit number
                // gets a toast and nothing is submitted.
                if (!RegexUtils.isIDCard18(idCard)) {
                    ToastUtil.makeCenteredToast(BaseApplication.INSTANCE,"请输入有效的身份证号",Toast.LENGTH_SHORT)
                            .show()
                    return@Consumer
                }
                mViewModel.submitRealName(realName, idCard)
            })
    }

    companion object {
        /**
         * Returns the same context it was given, so a caller can keep chaining on it.
         */
        fun start(context: Context): Context {
            context.startActivity(Intent(context, ActiveEpassActivity::class.java))
            return context
        }
    }
}
