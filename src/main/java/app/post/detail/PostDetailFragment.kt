/*
 * Shows one post in detail and lets the user comment on it, like it, share it and open its
 * author's page. initViews copies the ContainerBean from the arguments into the presenter.
 * bindObservers checks that container before it asks for the post and its interaction data, so it
 * needs initViews to have run first. initListeners subscribes render to the presenter's viewState
 * on the UI scheduler and wires each click stream. The presenter's post, container and collected
 * fields are the state shared between the presenter and this fragment, and renderPost and the
 * click handlers read them directly instead of reading event payloads.
 */
package app.post.detail

import android.Manifest
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import app.rx.throttleFirstClicks
import com.github.valnotec.glide.GlideApp as ImageLoader
import app.ui.mvi.fragment.MviFragment
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.altetia.bj.etown.R
import app.scheduler.SchedulerProvider
import app.common.callback.StringCallback
import app.session.SessionManager.Companion.isLoggedIn as loggedIn
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.user.home.UserHomeActivity
import app.ui.container.CommentPopup
import app.prefs.ShareDialog
import app.prefs.showToast
import app.prefs.toast
import com.bumptech.glide.request.RequestOptions
import com.kaopiz.kprogresshud.KProgressHUD
import com.uber.autodispose.AutoDispose
import java.io.File
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_post_detail.*
import kotlin.collections.first
import pub.devrel.easypermissions.EasyPermissions
import q.rorbin.badgeview.QBadgeView

class PostDetailFragment : MviFragment<PostDetailViewState>() {

    @Inject
    lateinit var mViewModel: PostDetailPresenter

    @Inject
    lateinit var mSchedulerProvider: SchedulerProvider

    /**
     * Built on first access, which needs a live context at that moment. Since
     * setCancellable(false) stops the user from closing it, only the dismiss calls in render close
     * it.
     */
    private val progressDialog by lazy {
        KProgressHUD(context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }

    /**
     * Sends the author's id, photo and name through a ContainerBean with an empty tag. If the post
     * has not loaded yet, it shows a toast and opens nothing.
     */
    private fun openUserHome() {

        val postEntity = mViewModel.post
        if (postEntity == null) {
            "用户信息获取失败".showToast()
            return
        }

        UserHomeActivity.start(
            activity!!,
            ContainerBean(
                tag = "",
                id = postEntity.postUser,
                imageUrl = postEntity.userPhoto,
                title = postEntity.userName
            )
        )
    }

    /**
     * Created on first use and then kept, so its input text survives dismissal until a successful
     * insert clears it.
     */
    private var commentDialog: CommentPopup? = null

    // 评论，输入键盘输入
    private fun showCommentDialog() {
        if (commentDialog == null) {
            commentDialog = CommentPopup(context!!).apply {
                val editText =
                    findViewById(R.id.et_discuss) as EditText
                // Makes the popup adjust to the soft keyboard and bring the keyboard up focused on
                // the et_discuss field each time it shows.
                setAdjustInputMethod(true)
                    .setAutoShowInputMethod(
                        editText,
                        true
                    )

                this.callback = object : StringCallback {
                    override fun onResult(s: String?) {
                        // Rejects only null or empty input. Whitespace-only text such as "  "
                        // passes and goes to the presenter.
                        if (s.isNullOrEmpty()) {
                            "请输入评论内容".showToast()
                            return
                        }

                        // Closes the popup before the insert starts; the progress dialog and the
                        // result events take over from here.
                        commentDialog?.dismiss()
                        mViewModel.actionInsertComment(s)
                    }
                }
            }
        }
        commentDialog?.apply {
            showPopupWindow()
        }
    }

    /**
     * 喜欢状态
     */
    private fun updateLikeState() {
        // Reads the presenter's current flag rather than any event data, so it must run after the
        // presenter has changed collected.
        when (mViewModel.collected) {
            true -> iv_good.setImageResource(R.drawable.ic_collect_state_checked)
            false -> iv_good.setImageResource(R.drawable.ic_collect_state_normal)
        }

    }

    override fun render(state: PostDetailViewState) {

        // Emissions can arrive after the fragment is detached, and touching the synthetic view
        // references then would fail.
        if (!isAdded) {
            return
        }

        // No branch returns early. For a state carrying both a throwable and an applyState,
        // showRetry runs first and showContent runs last, so the content view wins.
        if (state.isLoading) {
            mStateView.showLoading()
        }

        state.throwable?.let {
            mStateView.showRetry()
            // Only SimpleMessageError shows its message; any other throwable just leaves the retry
            // view.
            when (it) {
                is Errors.SimpleMessageError -> {
                    it.msg.showToast()
                }
            }
        }

        state.applyState?.let {

            mStateView.showContent()

            when (it) {
                is PostDetailEvent.PostLoaded -> {
                    renderPost()
                }

                is PostDetailEvent.CommentInsertLoading -> {
                    // Shows progressDialog. Every collect and comment result below dismisses the
                    // same dialog.
                    progressDialog.show()
                }

                is PostDetailEvent.InsertCollectSuccess -> {
                    progressDialog.dismiss()
                    updateLikeState()
                    it.message.toast(false)
                }

                is PostDetailEvent.InsertCollectError -> {
                    progressDialog.dismiss()
                    it.message.toast(false)
                }

                is PostDetailEvent.DeleteCollectSuccess -> {
                    progressDialog.dismiss()
                    updateLikeState()
                    it.message.toast(false)
                }

                is PostDetailEvent.DeleteCollectError -> {
                    progressDialog.dismiss()
                    it.message.toast(false)
                }

                is PostDetailEvent.InteractFetched -> {
                    // Only resyncs the like icon and shows no message.
                    updateLikeState()
                }

                is PostDetailEvent.CommentInsertError -> {
                    progressDialog.dismiss()
                    it.message.toast(false)
                }

                is PostDetailEvent.CommentInsertSuccess -> {
                    progressDialog.dismiss()

                    // Empties the reused popup so the next comment starts blank; a failed insert
                    // leaves the text in place for another try.
                    commentDialog?.commentInput?.setText("")
                    "${it.message}，请等待审核".toast(false)
                }
            }
        }
    }

    private fun renderPost() {

        // With a null post nothing runs, so views keep whatever they showed before.
        mViewModel.post?.run {

            // 状态
            when (opState) {
                "toverify" -> {
                    mTvPostState.text = "审核中"
                    mTvPostState.visibility = View.VISIBLE
                }

                "rejected" -> {
                    mTvPostState.text = "退回"
                    mTvPostState.visibility = View.VISIBLE

                }

                else -> {
                    mTvPostState.visibility = View.GONE

                }
            }

            // 头像
            ImageLoader.with(context!!)
                .load(userPhoto)
                .apply(
                    RequestOptions
                        .circleCropTransform()
                        .placeholder(R.drawable.ic_placeholder_avatar)
                        .error(R.drawable.ic_placeholder_avatar)
                )
                .into(mIvUserAvatar)

            // 名字
            mTvNickName.text = userName

            // 发帖时间
            mTvPublishDate.text = createDateStr

            mTvContent.text = content

            // 图片集
            val mPhotoList = arrayListOf<String>()
            // cover is a comma-separated list, so "a.jpg,b.jpg" gives two photos. An empty string
            // adds nothing and hides the layout, while "a.jpg," would add an empty second entry.
            cover?.let {
                if (it.isNotEmpty()) {
                    mPhotoList.addAll(it.split(","))
                }
            }
            if (mPhotoList.isNotEmpty()) {
                mPhotoLayout.visibility = View.VISIBLE
                mPhotoLayout.apply {
                    setData(mPhotoList)
                    // A fresh delegate is set on every renderPost call, replacing the previous
                    // one.
                    setDelegate(object : BGANinePhotoLayout.Delegate {
                        override fun onClickNinePhotoItem(
                            layout: BGANinePhotoLayout?,
                            view: View?,
                            position: Int,
                            model: String?,
                            models: MutableList<String>?
                        ) {
                            layout?.let {

                                val fileDownload = File(
                                    Environment.getExternalStorageDirectory(),
                                    "ETownPhotoPickerDownload"
                                )

                                // The preview is set to save downloaded images into a folder under
                                // external storage, which is why the storage permission is checked
                                // next.
                                val photoPriviewBuilder = BGAPhotoPreviewActivity.IntentBuilder(activity)
                                    .saveImgDir(fileDownload)

                                // Without WRITE_EXTERNAL_STORAGE this click only requests it with
                                // request code 1 and opens no preview.
                                if (EasyPermissions.hasPermissions(
                                        this@PostDetailFragment.context!!,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                                ) {
                                    // A single photo is previewed on its own, and a set is
                                    // previewed starting at the clicked position.
                                    if (it.itemCount == 1) {
                                        // 预览单张图片
                                        photoPriviewBuilder.previewPhoto(it.currentClickItem)
                                    } else {
                                        // 预览多张图片
                                        photoPriviewBuilder.previewPhotos(it.data).currentPosition(it.currentClickItemPosition)
                                    }
                                    startActivity(
                                        photoPriviewBuilder.build()
                                    )
                                } else {
                                    //未取得存储卡权限
                                    EasyPermissions.requestPermissions(
                                        activity!!,
                                        "图片预览需要以下权限:\n\n1.访问设备上的照片",
                                        1,
                                        *arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    )
                                }
                            }
                        }

                    })
                }
            } else {
                mPhotoLayout.visibility = View.GONE
            }
        }
    }

    override val layoutId = R.layout.fragment_post_detail

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews() {
        super.initViews()
        // The key matches the one newInstance writes. A missing argument leaves container null,
        // which bindObservers turns into the empty view.
        mViewModel.container = arguments?.getParcelable("container_info")
        mViewModel.container?.let {

            val count = it.count

            // The badge is attached only when the container carries a count.
            if (count != null) {
                var mCount = count.toInt()
                QBadgeView(context).bindTarget(iv_comment_and_go_top)
                    .setBadgeNumber(mCount)
                    .setBadgePadding(5f, false)
                    .setBadgeTextSize(30f, false)
                    .setBadgeGravity(8388661)
                    .setGravityOffset(7f, 14f, false)
            }
        }
    }

    companion object {

        const val TAG = "PostDetailFragment"

        /**
         * Use this instead of the constructor so the container reaches initViews under the key it
         * reads.
         */
        fun newInstance(container: ContainerBean): PostDetailFragment {
            return PostDetailFragment().apply {
                this.arguments = Bundle().apply {
                    putParcelable("container_info", container)

                }
            }
        }
    }

    override fun bindObservers() {
        super.bindObservers()

        // An absent container or one whose isExist is false shows the empty view, and no request
        // is made.
        if (mViewModel.container == null || !mViewModel.container!!.isExist) {
            mStateView.showEmpty()
        } else {
            mViewModel.requestPostInfo()

            mViewModel.container?.let {
                // Interaction data is fetched only when the container has an id, and its
                // InteractFetched result resyncs the like icon.
                it.id?.run {
                    mViewModel.fetchNewsInteract(this)
                }
            }
        }
    }

    override fun initListeners() {
        super.initListeners()

        // Switching to the UI scheduler lets render touch views, and AutoDispose ends the
        // subscription with lifecycleProvider.
        mViewModel.viewState
            .observeOn(mSchedulerProvider.ui())
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe(this::render)

        iv_comment_and_go_top.throttleFirstClicks()
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe({
                // Opens the comment list through ContainerActivity with the tag
                // "PostCommentFragment". Any post field is passed as null if the post has not
                // loaded yet, and content2 then holds the text "null".
                ContainerActivity.start(
                    activity!!, ContainerBean(
                        isComment = (mViewModel.post?.isCanComment), id = mViewModel.container?.id,
                        count = mViewModel.container?.count,
                        content1 = mViewModel.post?.content,
                        content2 = "${
                        mViewModel.post?.userName
                        }  ${mViewModel.post?.createDateStr}",
                        imageUrl = (mViewModel.post?.userPhoto),
                        tag = "PostCommentFragment"
                    )
                )
            })

        //点击评论按钮
        tv_comment.throttleFirstClicks()
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe({
                // A logged-out tap does nothing further in this handler.
                if (loggedIn()) {

                    // A missing or empty isCanComment allows commenting, and any other value
                    // except "1" blocks it. For example, "0" is blocked while "" and "1" open the
                    // popup.
                    if (!mViewModel.post?.isCanComment.isNullOrEmpty() && mViewModel.post?.isCanComment != "1") {
                        "暂不可评论".toast(false)
                        return@subscribe
                    }

                    showCommentDialog()
                }
            })


        //喜欢
        iv_good.throttleFirstClicks()
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe({
                if (loggedIn()) {
                    // Success or failure comes back through render as InsertCollect or
                    // DeleteCollect events, which update the icon.
                    mViewModel.toggleCollect()
                }
            })


        //分享
        iv_share.throttleFirstClicks()
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe({

                // The post check runs before the login check, so a missing post shows a toast even
                // for a logged-out user.
                var mPostEntity = mViewModel.post
                if (mPostEntity == null) {
                    "分享失败，暂无帖子数据".showToast()
                    return@subscribe
                }

                if (loggedIn()) {


                    // The share is recorded before the dialog opens, whether or not the user
                    // finishes sharing.
                    mViewModel.insertShare()

                    val web: UMWeb =
                        UMWeb(
                            "https://app.example/postInfo.html?id=${mPostEntity.id}&type=share"
                        )
                    web.title = mPostEntity.content
                    web.description = mPostEntity.content

                    // The thumbnail uses the first entry of photoList, which is a different field
                    // from the cover string renderPost splits, and falls back to the launcher icon
                    // when photoList is empty.
                    if (mPostEntity.photoList.isNotEmpty()) {
                        web.setThumb(
                            UMImage(
                                context, mPostEntity.photoList.first()

                            )
                        )
                    } else {
                        web.setThumb(
                            UMImage(
                                context,
                                R.mipmap.ic_launcher
                            )
                        )
                    }

                    // The cast requires the host activity to be an AppCompatActivity and throws
                    // otherwise.
                    ShareDialog.showShareDialog(activity as AppCompatActivity, web)
                }
            })

        //点击帖子头像或id
        mIvUserAvatar.throttleFirstClicks()
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe({
                // The avatar, the nickname and the publish date all lead to the same author page.
                openUserHome()
            })

        //点击帖子头像或id
        mTvNickName.throttleFirstClicks()
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe({
                openUserHome()
            })

        mTvPublishDate.throttleFirstClicks()
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe({
                openUserHome()
            })

    }
}
