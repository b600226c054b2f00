/*
 * Builds the post-publishing screen: a nine-slot photo grid, a multi-select plate list, a
 * hot-search word list and a content field, all wired to PublishViewModel. View state from the
 * view model is observed on the UI scheduler. Render then shows or hides the loading dialog,
 * toasts errors and reacts to each upload-state event. Pressing submit first compresses any chosen
 * photos with Luban and collects the results in selectedPhotos. Only once every photo has come
 * back does publishPost gather the plate ids and the text and pass them to the view model. Photo
 * picking checks storage and camera permissions through EasyPermissions before launching the
 * picker, and picker and preview results update the grid in onActivityResult.
 */
package app.post.repo

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import pub.devrel.easypermissions.AfterPermissionGranted as PermissionGranted
import pub.devrel.easypermissions.EasyPermissions as PermissionHelper
import app.prefs.ToastUtils
import app.rx.throttleFirstClicks
import app.scheduler.SchedulerProvider
import app.ui.mvi.fragment.MviFragment
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout
import com.donkingliang.labels.LabelsView
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.model.entity.PlateEntity
import com.kaopiz.kprogresshud.KProgressHUD
import java.io.File
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_publish.*
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener as CompressCallback

/**
 * Also serves as the EasyPermissions callback, so grant and denial results for the photo
 * permissions arrive here.
 */
class PublishFragment : MviFragment<PublishViewState>(), PermissionHelper.PermissionCallbacks {

    /* =============================== 数据相关 ============================ */
    @Inject
    lateinit var viewModel: PublishViewModel

    /**
     * Supplies the UI scheduler that view-state emissions are moved to before render touches any
     * view.
     */
    @Inject
    lateinit var schedulerProvider: SchedulerProvider


    /* =============================== 配置相关 ============================ */
    override val layoutId: Int = R.layout.fragment_publish

    override fun initViews() {
        super.initViews()
        /*图片选择相关*/
        mPhotosSnpl.data = null
        // Nine is the grid's cap, and both the preview intent and the picker intent read it back
        // through maxItemCount.
        mPhotosSnpl.maxItemCount = 9
        // Tapping a photo opens the preview, tapping the add slot starts permission-checked
        // picking, and delete removes that item; reordering needs no extra handling.
        mPhotosSnpl.setDelegate(object : BGASortableNinePhotoLayout.Delegate {
            override fun onNinePhotoItemExchanged(
                rmvPhotos: BGASortableNinePhotoLayout?,
                fromPosition: Int,
                toPosition: Int,
                models: java.util.ArrayList<String>?
            ) {

            }

            override fun onClickNinePhotoItem(
                rmvPhotos: BGASortableNinePhotoLayout?,
                itemView: View?,
                position: Int,
                model: String?,
                models: java.util.ArrayList<String>?
            ) {
                // The current list is passed both as the photos to show and as the selected ones,
                // and the preview's selection comes back in onActivityResult, where it replaces
                // the grid's list.
                val photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.IntentBuilder(context)
                    .previewPhotos(models)
                    .selectedPhotos(models)
                    .maxChooseCount(mPhotosSnpl.maxItemCount)
                    .currentPosition(position)
                    .isFromTakePhoto(false)
                    .build()
                startActivityForResult(photoPickerPreviewIntent, REQUEST_CODE_PREVIEW_PHOTO)
            }

            override fun onClickAddNinePhotoItem(
                rmvPhotos: BGASortableNinePhotoLayout?,
                itemView: View?,
                position: Int,
                models: java.util.ArrayList<String>?
            ) {
                choicePhotoWrapper()
            }

            override fun onClickDeleteNinePhotoItem(
                rmvPhotos: BGASortableNinePhotoLayout?,
                itemView: View?,
                position: Int,
                model: String?,
                models: java.util.ArrayList<String>?
            ) {
                mPhotosSnpl.removeItem(position)
            }
        })

        /*板块容器选择相关*/
        mPlateLabels.setSelectType(LabelsView.SelectType.MULTI)
        // Zero to three plates may be picked; publishPost turns the picked ones into a
        // comma-separated id string.
        mPlateLabels.setMaxSelect(3)
        mPlateLabels.setMinSelect(0)

        /*热搜容器选择相关*/
        mHotWordLabels.setSelectType(LabelsView.SelectType.NONE)
        // Hot-word labels cannot be selected; a click instead inserts the label's shown text, for
        // example #abc# from HotWordLabelProvider, into the content at the cursor.
        mHotWordLabels.setOnLabelClickListener(object : LabelsView.OnLabelClickListener {
            override fun onLabelClick(label: TextView, data: Any?, position: Int) {
                val selection = mEtContent.selectionStart
                mEtContent.text.insert(selection, label.text) //在光标所在位置插入文字
            }
        })


    }

    override fun initListeners() {
        super.initListeners()
        // Emissions are disposed with scopeProvider, so render runs only while that scope is
        // active.
        viewModel.viewState
            .observeOn(schedulerProvider.ui())
            .`as`(com.uber.autodispose.AutoDispose.autoDisposable(scopeProvider))
            .subscribe(this::render)
        /*发布按钮相关*/
        mTvSubmit.throttleFirstClicks()
            .`as`(com.uber.autodispose.AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // Starts the compress-then-publish flow, which clears selectedPhotos first.
                submitContent()
            }
        /*板块容器相关*/
        mPlateContainer.throttleFirstClicks()
            .`as`(com.uber.autodispose.AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // Toggles the plate list. The arrow turns from 0 to 180 degrees when the list
                // opens and from 180 to 360 when it closes, so after one open and close it is back
                // at its starting angle. An INVISIBLE state matches neither branch and does
                // nothing.
                when (mPlateLabels.visibility) {
                    View.GONE -> {
                        mPlateLabels.visibility = View.VISIBLE
                        ObjectAnimator.ofFloat(mIvPlateArrow, "rotation", 0F, 180F).apply {
                            duration = 500
                        }.start()
                    }
                    View.VISIBLE -> {
                        mPlateLabels.visibility = View.GONE
                        ObjectAnimator.ofFloat(mIvPlateArrow, "rotation", 180F, 360F).apply {
                            duration = 500
                        }.start()
                    }
                }
            }
        /*热搜容器相关*/
        mHotWordContainer.throttleFirstClicks()
            .`as`(com.uber.autodispose.AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // Same toggle as the plate list, applied to the hot-word list and its own arrow.
                when (mHotWordLabels.visibility) {
                    View.GONE -> {
                        mHotWordLabels.visibility = View.VISIBLE
                        ObjectAnimator.ofFloat(mIvWordArrow, "rotation", 0F, 180F).apply {
                            duration = 500
                        }.start()
                    }
                    View.VISIBLE -> {
                        mHotWordLabels.visibility = View.GONE
                        ObjectAnimator.ofFloat(mIvWordArrow, "rotation", 180F, 360F).apply {
                            duration = 500
                        }.start()
                    }
                }
            }
    }

    /**
     * Requests both lists once the observers are bound; the results come back as upload-state
     * events in render, which fills the label views from the view model's lists.
     */
    override fun bindObservers() {
        super.bindObservers()
        /*加载了板块列表*/
        viewModel.loadCommunityPlates()
        /*加载了热搜列表*/
        viewModel.loadHotSearches()

    }

    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        // Copies the container from the arguments only when the view model holds none yet, so a
        // value it already has is kept; the key matches newInstance.
        if (viewModel.container == null) {
            viewModel.container = arguments?.getParcelable("container_info")
        }
    }

    /* =============================== UI更新相关 ============================ */

    private val loadingDialog by lazy {
        // Built lazily on first use because it needs a context; the user cannot cancel it, and it
        // dims the screen by 0.3.
        KProgressHUD(context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
            .setDimAmount(0.3f)
    }

    /**
     * Every emitted state sets the dialog directly, so it is shown exactly while isLoading is
     * true.
     */
    override fun render(state: PublishViewState) {
        if (state.isLoading) {
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
        state.error?.let { error ->
            if (error is Errors.SimpleMessageError) {
                ToastUtils.showToast(error.msg)
            }
        }
        // Each upload-state event maps to one reaction. CancelledState fills the hot-word labels
        // and ErrorState fills the plate labels from the view model, IdleState shows the finish
        // tip and closes the activity, and the remaining states show a toast.
        state.uiEvent?.let { uiEvent ->
            when (uiEvent) {
                is PostUploadState.BusyState -> {
                    ToastUtils.showToast("热搜数据加载失败", false)
                }
                is PostUploadState.CancelledState -> {
                    mHotWordLabels.setLabels(
                        viewModel.hotSearchList,
                        HotWordLabelProvider
                    )
                }
                is PostUploadState.DoneState -> {
                    ToastUtils.showToast("板块数据加载失败", false)
                }
                is PostUploadState.IdleState -> {
                    ToastUtils.showToast(getString(R.string.tips_post_publish_finish), false)
                    // Ends the screen by finishing the host activity; activity is asserted to be
                    // non-null here.
                    activity!!.finish()
                }
                is PostUploadState.ErrorState -> {
                    mPlateLabels.setLabels(
                        viewModel.plates,
                        PlateLabelProvider
                    )
                }
                is PostUploadState.EmptyState -> {
                    ToastUtils.showToast("请输入您想发布的话题", false)
                }
                is PostUploadState.FailedState -> {
                    ToastUtils.showToast("请选择您想要发布的版块", false)
                }
            }
        }

    }

    /* =============================== 内部函数相关 ============================ */

    private fun submitContent() {
        /*图片压缩并上传*/
        selectedPhotos.clear()
        // selectedPhotos was just cleared, so a retried submit counts from zero. An empty grid
        // skips compression and publishes with an empty image list; otherwise publishing is
        // started from the compression callback.
        val photos = mPhotosSnpl.data
        if (photos.isNotEmpty()) {
            compressPhotos(mPhotosSnpl.data as java.util.ArrayList<String>)
        } else {
            publishPost()
        }
    }

    /*最终发布*/
    private fun publishPost() {
        // Builds a list with a trailing comma; for example, plates 4 and 7 give 4,7, with a final
        // comma that is cut below.
        val stringBuilder = StringBuilder()
        for (p in mPlateLabels.getSelectLabelDatas<PlateEntity>()) {
            stringBuilder.append(p.id)
            stringBuilder.append(",")
        }
        val plateIdString = stringBuilder.toString()

        // 去掉末尾的逗号；没有选中板块时传 null
        val plateIds = if (plateIdString.length > 1)
            // Drops the final comma. With no plates the string is empty and plateIds is null,
            // while a single plate 5 gives a string of length 2 that is trimmed to 5.
            stringBuilder.substring(0, stringBuilder.length - 1)
        else
            null

        var content = mEtContent.text.toString().trim()
        // The text is trimmed of surrounding whitespace, and the images are the compressed files
        // gathered in selectedPhotos.
        viewModel.publishPost(content, plateIds, imageUrls = selectedPhotos)
    }

    /*压缩选中的图片，全部压缩完成后发布*/
    private fun compressPhotos(photosList: java.util.ArrayList<String>) {
        // Compresses each path through Luban; ignoreBy(100) sets a 100 KB threshold and
        // NonGifFilter decides which paths are eligible. Results arrive one by one in onSuccess.
        Luban.with(context)
            .load(photosList)
            .ignoreBy(100)
            .filter(NonGifFilter)
            .setCompressListener(object : CompressCallback {
                override fun onSuccess(file: File?) {
                    file?.let {
                        selectedPhotos.add(it)
                        // Publishing waits until the number of returned files equals the number of
                        // photos given, so with three photos the third file triggers publishPost.
                        if (selectedPhotos.size == photosList.size) {
                            publishPost()
                        }
                    }
                }

                // After an error only the retry toast appears and nothing is published; the next
                // submit clears selectedPhotos and compresses the whole list again.
                override fun onError(e: Throwable?) {
                    timber.log.Timber.e(e)
                    ToastUtils.showToast("图片压缩失败，请重试", false)
                }

                override fun onStart() {
                }

            }).launch()
    }

    /**
     * The annotation makes EasyPermissions call this method again once every permission requested
     * under REQUEST_CODE_PERMISSION_PHOTO has been granted.
     */
    @PermissionGranted(REQUEST_CODE_PERMISSION_PHOTO)
    private fun choicePhotoWrapper() {
        // 拍照后照片的存放目录，改成你自己拍照后要存放照片的目录。如果不传递该参数的话就没有拍照功能
        val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
        // Both storage and camera access are requested together, the camera for the picker's
        // take-photo option that saves into takePhotoDir.
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )

        if (PermissionHelper.hasPermissions(context!!, *permissions)) {
            // The picker offers only the free slots, so with 4 photos already in the grid at most
            // 5 more can be chosen; its result returns as REQUEST_CODE_CHOOSE_PHOTO.
            val photoPickerIntent = BGAPhotoPickerActivity.IntentBuilder(context)
                .cameraFileDir(takePhotoDir) // 保存图片的目录，如果传Null，则没有拍照功能
                .maxChooseCount(mPhotosSnpl.maxItemCount - mPhotosSnpl.itemCount) // 最多可选择照片的数量
                .selectedPhotos(null) // 当前已选中的照片集合
                .pauseOnScroll(false)
                .build()
            startActivityForResult(
                photoPickerIntent,
                REQUEST_CODE_CHOOSE_PHOTO
            )
        } else {
            // EasyPermissions shows the rationale text and requests both permissions; the outcome
            // comes back through onRequestPermissionsResult.
            PermissionHelper.requestPermissions(
                this,
                "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_CODE_PERMISSION_PHOTO, *permissions
            )
        }
    }

    /* =============================== 静态常量相关 ============================ */
    companion object {

        const val TAG = "PublishFragment"

        /**
         * Shares the value 1 with REQUEST_CODE_PERMISSION_PHOTO, but one travels through activity
         * results and the other through permission results, so they never meet.
         */
        const val REQUEST_CODE_CHOOSE_PHOTO = 1
        const val REQUEST_CODE_PREVIEW_PHOTO = 2
        const val REQUEST_CODE_PERMISSION_PHOTO = 1

        /**
         * Stores the container under the key that initArgs reads, which hands it to the view model
         * on first set-up.
         */
        fun newInstance(bean: ContainerBean): PublishFragment {
            val args = Bundle()
            args.putParcelable("container_info", bean)
            val fragment = PublishFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds the compressed files for the current submit; compressPhotos fills it and publishPost
     * sends it as the image list.
     */
    private var selectedPhotos: ArrayList<File> = arrayListOf()


    /* =============================== 生命周期相关 ============================ */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker results are appended only when the result is OK, while preview results replace
        // the whole list with the preview's selection.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data)) //选取多张照片
        } else if (requestCode == REQUEST_CODE_PREVIEW_PHOTO) {
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data))
        }
    }

    /**
     * Shows a toast only when the denial belongs to the photo permission request.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO) {
            ToastUtils.showToast("您拒绝了「图片选择」所需要的相关权限!", false)
        }
    }

    /**
     * Left empty; a grant re-runs choicePhotoWrapper through its annotation.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Hands the results to EasyPermissions, which dispatches to onPermissionsGranted or
        // onPermissionsDenied and re-runs annotated methods.
        PermissionHelper.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
