/*
 * Shows one user's posts in a refreshable, paged list and handles liking, commenting, sharing and
 * photo preview from each row. The view model owns the post list and the paging requests. This
 * fragment subscribes to its view-state stream in initListeners and redraws in render, which
 * handles the loading, error and one-shot action fields of each state in a single pass. Row taps
 * call view-model submit methods, and their success results change the shared mDataList in place
 * before notifying the adapter. One comment popup and one progress spinner are created lazily and
 * reused across rows.
 */
package app.post.list

import android.Manifest
import android.os.Bundle
import android.os.Environment
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.common.callback.NinePhotoLayoutCallback
import app.common.callback.StringCallback
import app.prefs.ShareDialog
import app.prefs.ToastUtils
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import app.ui.container.CommentPopup
import app.ui.decoration.DividerBuilder
import app.ui.mvi.fragment.MviFragment
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.kaopiz.kprogresshud.KProgressHUD
import com.uber.autodispose.AutoDispose
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.user.home.list.PostListAdapter
import kotlinx.android.synthetic.main.container_recycler_with_refresh.*
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber
import java.io.File
import javax.inject.Inject

class PostListFragment : MviFragment<PostListViewState>() {

    companion object {
        const val TAG = "PostListFragment"
        /**
         * Builds the fragment with its argument bundle; initArgs later copies only user_id into
         * the view model, and channelId may be stored as null.
         */
        fun newInstance(userId: String, channelId: String? = null): PostListFragment {
            val args = Bundle()
            args.putString("user_id", userId)
            args.putString("channel_id", channelId)
            val fragment = PostListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var mViewModel: PostListViewModel

    @Inject
    lateinit var mSchedulerProvider: SchedulerProvider

    /**
     * Created on the first comment tap and kept for the fragment's lifetime, so its submit
     * callback is registered only once.
     */
    private var commentDialog: CommentPopup? = null

    // Post the open comment dialog currently belongs to
    private var commentPostId = ""
    /**
     * Row index of the post being commented on; both fields are overwritten on every
     * showCommentDialog call and read by the popup's callback at submit time, so the reused
     * callback always targets the most recently tapped post.
     */
    private var commentPosition = 0

    override val layoutId: Int = R.layout.container_recycler_with_refresh

    /**
     * Row adapter whose nine-photo callback opens a full-screen preview of the tapped image, with
     * downloads saved to a folder on external storage.
     */
    private val adapter: PostListAdapter by lazy {
        PostListAdapter(R.layout.adapter_item_user_post, mutableListOf(), object : NinePhotoLayoutCallback {
            override fun onSelected(ninePhotoLayout: BGANinePhotoLayout?) {
                if (ninePhotoLayout != null) {
                    val file = File(Environment.getExternalStorageDirectory(), "ETownPhotoPickerDownload")
                    val photoPickerIntent =
                        BGAPhotoPreviewActivity.IntentBuilder(activity)
                            .saveImgDir(file)

                    // Without write permission the preview is not opened; the permission is
                    // requested with request code 1, and the user must tap the photo again after
                    // granting it.
                    if (EasyPermissions.hasPermissions(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // A single image is previewed alone; with several, the whole set opens at
                        // the tapped index, e.g. tapping the third of five photos starts at
                        // position 2.
                        if (ninePhotoLayout.itemCount == 1) {
                            photoPickerIntent.previewPhoto(ninePhotoLayout.currentClickItem)
                        } else {
                            photoPickerIntent.previewPhotos(ninePhotoLayout.data).currentPosition(ninePhotoLayout.currentClickItemPosition)
                        }
                        startActivity(photoPickerIntent.build())
                    } else {
                        EasyPermissions.requestPermissions(
                            activity!!,
                            "图片预览需要以下权限:\n\n1.访问设备上的照片",
                            1,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    }
                }
            }

        })
    }

    /**
     * Non-cancellable spinner shown when an Idle action arrives and dismissed by each praise,
     * share and comment result.
     */
    private val progressDialog by lazy {
        KProgressHUD(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }

    override fun initListeners() {
        super.initListeners()
        // View states are delivered on the UI scheduler and the subscription is disposed with the
        // fragment's scope, so render does not run after teardown.
        mViewModel.observeViewState().observeOn(mSchedulerProvider.ui())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(::render)

        // When a pull is throttled, the indicator is finished at once so it does not keep spinning
        // with no request in flight; load-more below follows the same rule.
        mRefreshLayout.setOnRefreshListener {
            if (isClickAllowed()) {
                mViewModel.requestPageData(LoadType.Refresh)
            } else {
                mRefreshLayout.finishRefresh()
            }
        }
        mRefreshLayout.setOnLoadMoreListener {
            if (isClickAllowed()) {
                mViewModel.requestPageData(LoadType.LoadMore)
            } else {
                mRefreshLayout.finishLoadMore()
            }
        }

        // Opens the post detail screen in the container activity, passing the post id and its
        // current comment count.
        adapter.setOnItemClickListener { _, _, position ->
            val post = mViewModel.mDataList[position]
            ContainerActivity.start(
                activity!!,
                ContainerBean("PostDetailFragment", id = post.id, count = post.commentNum)
            )
        }
        // The post is read from the view model's list by adapter position, so that list and the
        // adapter data must stay in the same order.
        adapter.setOnItemChildClickListener { _, view, position ->
            val post = mViewModel.mDataList[position]
            when (view.id) {
                R.id.zan -> {
                    // An already-praised post only shows a toast; otherwise the view model submits
                    // the praise and the row updates when InsertPraiseSuccess arrives.
                    if (post.praise) {
                        ToastUtils.showToast("您已经点过赞了", false)
                    } else {
                        mViewModel.submitPraise(position, post.id, post.content, post.postUser)
                    }
                }
                R.id.pingLun -> {
                    // Logged-out users get no reaction here; the comment popup opens only with an
                    // active session.
                    if (SessionManager.isLoggedIn) {
                        showCommentDialog(post.id, position)
                    }
                }
                R.id.share -> {
                    if (SessionManager.isLoggedIn) {
                        // The share count request is sent before the share dialog opens, so it is
                        // counted even if the user then cancels sharing.
                        mViewModel.submitShare(post.id, post.content, position)
                        val umWeb = UMWeb("https://share.example/postInfo.html?id=${post.id}&type=share")
                        umWeb.title = post.content
                        umWeb.description = post.content
                        // The share thumbnail is the post's first photo, or the launcher icon when
                        // the post has none.
                        if (post.photoList.isNotEmpty()) {
                            umWeb.setThumb(UMImage(context, post.photoList.first()))
                        } else {
                            umWeb.setThumb(UMImage(context, R.mipmap.ic_launcher))
                        }
                        ShareDialog.showShareDialog(activity as AppCompatActivity, umWeb, ShareCallback())
                    }
                }
            }
        }
    }

    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        // Reads the fragment's arguments set by newInstance rather than the bundle parameter.
        mViewModel.userId = arguments?.getString("user_id")
    }

    override fun initViews() {
        super.initViews()
        with(mRecyclerView) {
            adapter = this@PostListFragment.adapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(DividerBuilder(context).sizeRes(R.dimen.common_view_raw_10).colorRes(R.color.colorEEEEEE).showLastDivider(true).build())
            (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }
    }

    override fun bindObservers() {
        super.bindObservers()
        // An empty list means a first load; a non-empty one is data the view model kept across
        // view recreation, so it is rebound instead of fetched again.
        if (mViewModel.mDataList.isEmpty()) {
            mViewModel.requestPageData(LoadType.Init)
        } else {
            adapter.setNewData(mViewModel.mDataList)
        }
    }

    override fun render(state: PostListViewState) {
        Timber.d("render() with state -> $state")
        // While loading, pull-to-refresh and load-more are both disabled so a second request
        // cannot start, and the loading layout is shown as the empty view.
        if (state.loading) {
            mRefreshLayout.setEnableRefresh(false)
            mRefreshLayout.setEnableLoadMore(false)
            adapter.setEmptyView(R.layout.state_channel_data_loading, mRecyclerView)
        } else {
            mRefreshLayout.setEnableRefresh(true)
            mRefreshLayout.setEnableLoadMore(true)
        }
        val errorEvent = state.error
        // Refresh and load-more errors only stop their indicators with a failure flag; other
        // errors switch the empty view to the disconnected layout, with a toast when a message is
        // carried.
        if (errorEvent != null) {
            when (errorEvent) {
                is Errors.RefreshError -> {
                    mRefreshLayout.finishRefresh(false)
                }
                is Errors.LoadMoreError -> {
                    mRefreshLayout.finishLoadMore(false)
                }
                is Errors.SimpleMessageError -> {
                    ToastUtils.showToast(errorEvent.msg, false)
                    adapter.setEmptyView(R.layout.state_network_disconnected, mRecyclerView)
                }
                else -> {
                    adapter.setEmptyView(R.layout.state_network_disconnected, mRecyclerView)
                }
            }
        }
        val uiEvent = state.viewAction
        // Each action variant below decides which indicator to stop and whether to rebind; this
        // one ends both indicators, shows the no-data layout and turns load-more off.
        if (uiEvent is PostActionResult.Loading) {
            mRefreshLayout.finishRefresh()
            mRefreshLayout.finishLoadMore()
            adapter.setEmptyView(R.layout.state_channel_data_empty, mRecyclerView)
            mRefreshLayout.setEnableLoadMore(false)
        } else if (uiEvent is PostActionResult.Empty) {
            mRefreshLayout.finishRefresh()
            adapter.setNewData(mViewModel.mDataList)
        } else if (uiEvent is PostActionResult.Hidden) {
            // Ends the refresh and marks that no further pages exist before rebinding the list.
            mRefreshLayout.finishRefresh()
            mRefreshLayout.setNoMoreData(true)
            adapter.setNewData(mViewModel.mDataList)
        } else if (uiEvent is PostActionResult.Dismissed) {
            mRefreshLayout.finishLoadMore()
            adapter.setNewData(mViewModel.mDataList)
        } else if (uiEvent is PostActionResult.Cleared) {
            // Ends paging with no more data and leaves the current list as it is.
            mRefreshLayout.finishLoadMoreWithNoMoreData()
        } else if (uiEvent is PostActionResult.Idle) {
            progressDialog.show()
        } else if (uiEvent is PostActionResult.InsertPraiseSuccess) {
            progressDialog.dismiss()
            ToastUtils.showToast(uiEvent.message, false)
            // Updates the cached post in place, e.g. praiseNum 5 becomes 6 and praise becomes
            // true, then redraws only that row.
            mViewModel.mDataList[uiEvent.position].let {
                it.praiseNum++
                it.praise = true
            }
            adapter.notifyItemChanged(uiEvent.position)
        } else if (uiEvent is PostActionResult.InsertPraiseError) {
            progressDialog.dismiss()
            ToastUtils.showToast(uiEvent.message, false)
        } else if (uiEvent is PostActionResult.InsertShareSuccess) {
            progressDialog.dismiss()
            // Same in-place update for shares: shareNum 2 becomes 3 at the reported position.
            mViewModel.mDataList[uiEvent.position].let { it.shareNum = it.shareNum + 1 }
            adapter.notifyItemChanged(uiEvent.position)
        } else if (uiEvent is PostActionResult.InsertShareError) {
            progressDialog.dismiss()
        } else if (uiEvent is PostActionResult.InsertCommentError) {
            progressDialog.dismiss()
            ToastUtils.showToast(uiEvent.message, false)
        } else if (uiEvent is PostActionResult.InsertCommentSuccess) {
            progressDialog.dismiss()
            // The popup was already dismissed on submit; clearing its input keeps the reused popup
            // from reopening with the sent text, and the toast appends a suffix to the returned
            // message.
            commentDialog?.commentInput?.setText("")
            ToastUtils.showToast("${uiEvent.message}，请等待审核", false)
        }
    }

    private fun showCommentDialog(postId: String, position: Int) {
        commentPostId = postId
        commentPosition = position
        // The popup is built and wired once; later calls only update the target post and show it
        // again.
        if (commentDialog == null) {
            commentDialog = CommentPopup(context!!)
            // Makes the popup adjust for the soft keyboard and open the keyboard on the et_discuss
            // field when shown.
            commentDialog!!.setAdjustInputMethod(true)
                .setAutoShowInputMethod(commentDialog!!.findViewById(R.id.et_discuss) as EditText, true)
            // 输入文字后点击发布的监听
            commentDialog!!.callback = (object : StringCallback {
                override fun onResult(content: String?) {
                    // Null or empty input shows a toast and leaves the popup open; otherwise the
                    // popup closes and the comment is submitted for the stored commentPostId and
                    // commentPosition.
                    if (content.isNullOrEmpty()) {
                        ToastUtils.showToast("请输入评论内容", false)
                    } else {
                        commentDialog?.dismiss()
                        mViewModel.submitComment(commentPostId, content, commentPosition)
                    }
                }
            })
        }
        commentDialog!!.showPopupWindow()
    }
}
