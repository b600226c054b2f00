/*
 * Drives a screen for editing the user's nickname, signature and avatar. initViews fills the
 * fields from the session's user info and loads the avatar. initListeners subscribes to the view
 * model's state stream and to the button clicks, and render shows each state it receives. The
 * photo button opens a bottom dialog that starts the camera or the gallery, and the picked image
 * comes back through onActivityResult. That image's path is stored in mViewModel.imagePath, which
 * loadAvatar prefers over the session photo. A successful update posts ResetEvent on the bus and
 * closes the host activity.
 */
package app.di.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.event.ResetEvent
import com.github.valnotec.glide.GlideApp as ImageLoader
import app.di.detail.ProfileViewState
import app.di.detail.ProfileViewEvent as UiEvent
import app.prefs.ToastUtils
import app.rx.throttleFirstClicks
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import app.ui.mvi.fragment.MviFragment
import com.blankj.rxbus.RxBus
import com.flyco.roundview.RoundTextView
import com.kongzue.dialog.v3.CustomDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.bumptech.glide.request.RequestOptions
import com.kaopiz.kprogresshud.KProgressHUD
import com.uber.autodispose.AutoDispose
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_profile_edit.*

class ProfileFragment : MviFragment<ProfileViewState>() {
    companion object {
        const val TAG = "ProfileFragment"
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }

    override val layoutId: Int = R.layout.fragment_profile_edit
    // Built lazily so the HUD is only created once render first needs it, when a context exists.
    // It cannot be cancelled, so the user cannot dismiss it while a request is still loading.
    private val progressDialog by lazy { KProgressHUD(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false) }

    // Field-injected; it must be set before initViews and initListeners run, or the lateinit
    // access throws.
    @Inject
    lateinit var mViewModel: ProfileViewModel
    @Inject
    lateinit var mSchedulerProvider: SchedulerProvider

    // Called for every emitted state. The HUD is shown or hidden to match isLoading. Only
    // Errors.SimpleMessageError produces a toast, and other error types show nothing.
    override fun render(state: ProfileViewState) {
        timber.log.Timber.d("render() with state -> $state")
        if (state.isLoading) progressDialog.show() else progressDialog.dismiss()
        state.error?.let {
            when (it) {
                is Errors.SimpleMessageError -> {
                    ToastUtils.showToast(it.msg)
                }
            }
        }
        // On ProfileUpdateSuccess, the message is shown as a toast and ResetEvent goes to
        // subscribers of the default bus. Then the host activity closes, and activity!! throws if
        // the fragment is already detached.
        state.uiEvent?.let {
            when (it) {
                is UiEvent.ProfileUpdateSuccess -> {
                    ToastUtils.showToast(it.msg)
                    RxBus.getDefault().post(ResetEvent)
                    activity!!.finish()
                }
                else -> {}
            }
        }
    }

    override fun initListeners() {
        super.initListeners()

        // throttleFirstClicks drops rapid repeat taps. AutoDispose ties each subscription to
        // scopeProvider, so it is disposed with the fragment's scope.
        mTvBack.throttleFirstClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            activity!!.finish()
        }

        // observeOn the UI scheduler so that render touches views only on the main thread.
        mViewModel.viewState.observeOn(mSchedulerProvider.ui()).`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe(::render)

        mTakePhoto.throttleFirstClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            onTakePhotoClicked()
        }

        mTvSubmit.throttleFirstClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            // Both fields are read at click time, so the current edited text is sent, not the
            // values loaded in initViews.
            mViewModel.updateProfile(mEtNickName.text.toString(),mEtSignature.text.toString())
        }
    }

    override fun initViews() {
        super.initViews()
        // If the session has no user info, the safe call yields null and the field is left empty.
        mEtNickName.setText(SessionManager.getInstance().getUserInfo()?.name)
        mEtSignature.setText(SessionManager.getInstance().getUserInfo()?.remarks)
        loadAvatar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("CheckResult")
    private fun onTakePhotoClicked() {
        showTakePhotoDialog()
    }

    @SuppressLint("CheckResult")
    private fun onAlbumClicked() {
        openGallery2()
    }

    @SuppressLint("CheckResult")
    private fun onCameraClicked() {
        openCamera2()
    }

    private fun showTakePhotoDialog() {
        // The host activity is cast to AppCompatActivity, so any other host type throws
        // ClassCastException. Each option dismisses the dialog after starting its picker.
        CustomDialog.build(activity as AppCompatActivity, R.layout.dialog_take_photo, object : CustomDialog.OnBindView {
            override fun onBind(dialog: CustomDialog, v: View) {
                val mTvCamera: TextView = v.findViewById(R.id.mTvCamera)
                mTvCamera.setOnClickListener {
                    onCameraClicked()
                    dialog.doDismiss()
                }
                val mTvAlbum: TextView = v.findViewById(R.id.mTvAlbum)
                mTvAlbum.setOnClickListener {
                    onAlbumClicked()
                    dialog.doDismiss()
                }
                val mTvCancel: RoundTextView = v.findViewById(R.id.mTvCancel)
                mTvCancel.setOnClickListener {
                    dialog.doDismiss()
                }

            }
        }).setAlign(CustomDialog.ALIGN.BOTTOM)
                .setCancelable(true)
                .show()
    }


    // Single-image gallery pick that returns directly after selection. It crops to a fixed frame
    // with a circular dimmed overlay and sets the minimum compress size to 100. The camera tile is
    // hidden. The result arrives under PictureConfig.CHOOSE_REQUEST.
    private fun openGallery2() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .previewImage(true)
                .isCamera(false)
                .enableCrop(true)
                .hideBottomControls(true)
                .circleDimmedLayer(true)
                .freeStyleCropEnabled(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    // Uses the same crop settings and the same request code as the gallery, so onActivityResult
    // handles both sources through one branch.
    private fun openCamera2() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine)
                .enableCrop(true)
                .hideBottomControls(true)
                .circleDimmedLayer(true)
                .freeStyleCropEnabled(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private fun loadAvatar() {
        // Picks imagePath if it is non-empty, otherwise the session user's photo. For example,
        // before any pick imagePath is null and the stored photo loads; after a pick the local
        // file loads. The image is cropped to a circle, and the placeholder covers both loading
        // and failure.
        ImageLoader.with(this).load(
                if (mViewModel.imagePath.isNullOrEmpty()) SessionManager.getInstance().getUserInfo()?.photo else mViewModel.imagePath
        ).apply(RequestOptions
                .circleCropTransform()
                .placeholder(R.drawable.ic_placeholder_avatar)
                .error(R.drawable.ic_placeholder_avatar)
        ).into(mIvAvatar)
    }

    // Only RESULT_OK with CHOOSE_REQUEST is handled. A cancelled pick leaves imagePath and the
    // avatar unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //返回成功
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    //图片选择回调
                    val result: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    // An empty selection is ignored; otherwise only the first item is used,
                    // matching single selection mode.
                    if (result.isNotEmpty()) {
                        val localMedia = result.first()
                        // On Android Q and above, androidQToPath is used. Below Q, a cropped and
                        // compressed image gives compressPath, a cropped one gives cutPath, and an
                        // uncropped one gives the original path. For example, on API 28 with crop
                        // and compression both applied, compressPath is chosen.
                        val path: String =
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    localMedia.androidQToPath
                                } else {
                                    if (localMedia.isCut) {
                                        if (localMedia.isCompressed) localMedia.compressPath else localMedia.cutPath
                                    } else {
                                        localMedia.path
                                    }
                                }

                        //PictureSelector图片选择结果回调
                        timber.log.Timber.d("原图---->" + localMedia.path)
                        timber.log.Timber.d("压缩---->" + localMedia.compressPath + ", isCompressed = " + localMedia.isCompressed)
                        timber.log.Timber.d("裁剪---->" + localMedia.cutPath + ", isCut = " + localMedia.isCut)
                        timber.log.Timber.d("Android Q 特有Path---->" + localMedia.androidQToPath)
                        timber.log.Timber.d("选择后的图片路径为: $path")

                        // Set before loadAvatar, because loadAvatar reads imagePath to choose what
                        // to display.
                        mViewModel.imagePath = path
                        loadAvatar()
                    }
                }
            }
        }
    }
}
