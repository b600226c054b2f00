/*
 * Shows a channel's community posts in a pull-to-refresh list and lets a logged-in user comment
 * on, share and like each post, or open the poster's home page. The fragment only forwards user
 * actions to the injected view model (load, insert comment, share or praise, each with the row
 * position). It then redraws from the view states the model emits. Row positions index
 * mViewModel.items, and render copies that same list into the adapter, so both must stay in step.
 * Results of inserts come back through render, which patches the affected row in place.
 */
package app.channel.community

import android.Manifest
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.common.callback.NinePhotoLayoutCallback
import app.common.callback.StringCallback
import app.community.provider.CommunityMultipleEntity
import app.event.ResetEvent
import app.prefs.ShareDialog
import app.prefs.ToastUtils
import app.session.SessionManager
import app.scheduler.SchedulerProvider
import app.ui.container.CommentPopup
import app.ui.mvi.fragment.MviFragment
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.blankj.rxbus.RxBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.uber.autodispose.AutoDispose
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.ui.channel.community.adapter.CommunityAdapter
import com.altetia.bj.etown.ui.user.home.UserHomeActivity
import kotlinx.android.synthetic.main.fragment_commnity.*
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import javax.inject.Inject

/**
 * 社区频道
 */
class CommunityFragment : MviFragment<CommunityViewState>() {

    /**
     * The keys written here are the ones initArgs reads back, so both places must change together.
     */
    companion object {
        /**
         * 获取实例
         * @param id 频道id
         * @param title 频道标题
         * @return CommunityFragment
         */
        fun newInstance(id: String, title: String): CommunityFragment {
            val args = Bundle()
            args.putString("channel_id", id)
            args.putString("channel_title", title)
            val fragment = CommunityFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds the post list, the channel id and name, and the loading and insert calls; render reads
     * its items directly.
     */
    @Inject
    lateinit var mViewModel: CommunityPostViewModel

    @Inject
    lateinit var mSchedulerProvider: SchedulerProvider

    /**
     * 评论弹窗
     */
    private var commentDialog: CommentPopup? = null

    /**
     * Built on first use because context is only available once attached; it cannot be cancelled,
     * so the user waits until a result state dismisses it.
     */
    private val progressDialog by lazy {
        com.kaopiz.kprogresshud.KProgressHUD(context)
            .setStyle(com.kaopiz.kprogresshud.KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }

    /**
     * 发表评论
     *
     * @param postId   帖子id
     * @param position 哪个帖子
     */
    private fun showCommentPopup(postId: String, position: Int) {
        timber.log.Timber.d("showCommentPopup -> position = $position, id = [$postId]")
        // The popup is stored before its callback runs, so the callback's dismiss and render's
        // input reset both reach this same instance.
        commentDialog = CommentPopup(context!!).apply {
            setAdjustInputMethod(true).setAutoShowInputMethod(findViewById(R.id.et_discuss) as EditText, true)
            callback = object : StringCallback {
                override fun onResult(content: String?) {
                    when {
                        // Null or empty text only shows a toast and leaves the popup open for
                        // another try.
                        content.isNullOrEmpty() -> {
                            ToastUtils.showToast("请输入评论内容")
                        }
                        else -> {
                            commentDialog?.dismiss()
                            // isNullOrEmpty's contract smart-casts content to String here; the
                            // position is passed along so the result state can locate the row.
                            mViewModel.insertComment(postId, content, position)
                            timber.log.Timber.d("actionInsertComment -> position = $position, id = [$postId]")
                        }
                    }
                }
            }
        }
        commentDialog?.showPopupWindow()
    }


    private lateinit var mAdapter: CommunityAdapter

    private val layoutResId = R.layout.fragment_commnity

    override val layoutId: Int get() {
        return layoutResId
    }

    /**
     * Wires three sources of loads (reset events, pull-down and pull-up) to the view model and
     * subscribes render to its state stream.
     */
    override fun initListeners() {
        super.initListeners()

        RxBus.getDefault()
            .subscribe(this, object : RxBus.Callback<ResetEvent>() {
                override fun onEvent(t: ResetEvent?) {
                    // Any non-null reset event reloads from scratch with LoadType.Init.
                    t?.let {
                        mViewModel.loadPosts(LoadType.Init)
                    }
                }
            })


        // States are moved to the UI scheduler before render touches views, and the subscription
        // is disposed through scopeProvider.
        mViewModel.observeViewState()
            .observeOn(mSchedulerProvider.ui())
            .`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe(this::render)

        /**
         * 设置下拉刷新监听
         */
        mRefreshLayout.setOnRefreshListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshListener {
            override fun onRefresh(it: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                mViewModel.loadPosts(LoadType.Refresh)
            }
        })
        /**
         * 设置上拉加载监听
         */
        mRefreshLayout.setOnLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(it: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                mViewModel.loadPosts(LoadType.LoadMore)
            }
        })
    }

    /**
     * Arguments fill the channel id and name only when the view model has none yet, so values
     * already on the model are kept.
     */
    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)

        if (mViewModel.communityId == null) {
            mViewModel.communityId = arguments?.getString("channel_id")
        }
        if (mViewModel.plateName == null) {
            mViewModel.plateName = arguments?.getString("channel_title")
        }
    }

    override fun initViews() {
        super.initViews()

        // The adapter starts empty; posts arrive later through replaceData in render.
        val postList = mutableListOf<CommunityMultipleEntity>()
        val communityId = mViewModel.communityId
        mAdapter = CommunityAdapter(postList, communityId, object : NinePhotoLayoutCallback {
            override fun onSelected(photoLayout: BGANinePhotoLayout?) {
                photoLayout?.let {
                    // Previewed images can be saved into this folder on external storage, which is
                    // why write permission is checked first.
                    val pictureDir = File(
                        Environment.getExternalStorageDirectory(),
                        "ETownPhotoPickerDownload"
                    )
                    val photoPicker = BGAPhotoPreviewActivity.IntentBuilder(activity)
                        .saveImgDir(pictureDir)

                    val storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
                    // Without the permission it is requested with request code 1 and nothing opens
                    // on this tap, so the user has to tap again after granting it.
                    if (EasyPermissions.hasPermissions(context!!, storagePermission)) {
                        // One photo is opened on its own; with several, the whole list is passed
                        // with the tapped index, so a tap on the third of six opens at index 2.
                        if (it.getItemCount() == 1) {
                            photoPicker.previewPhoto(it.getCurrentClickItem())
                        } else {
                            photoPicker
                                .previewPhotos(it.getData())
                                .currentPosition(it.getCurrentClickItemPosition())
                        }
                        startActivity(photoPicker.build())
                    } else {
                        EasyPermissions.requestPermissions(
                            activity!!,
                            "图片预览需要以下权限:\n\n1.访问设备上的照片",
                            1,
                            storagePermission
                        )
                    }
                }
            }
        })
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager =
            LinearLayoutManager(mRecyclerView.context, RecyclerView.VERTICAL, false)
        (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Dispatches clicks on child views by id; position is used directly as an index into
        // mViewModel.items.
        mAdapter.onItemChildClickListener =
            object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View,
                    position: Int
                ) {
                    when (view.id) {
                        /**评论*/
                        R.id.mTvComment -> {
                            // When not logged in, tapping comment does nothing; a row without post
                            // content is skipped as well.
                            if (SessionManager.isLoggedIn()) {
                                val post = mViewModel.items[position].postContent
                                if (post != null) {
                                    timber.log.Timber.d("comment -> position = $position, id = ${post.id}")
                                    showCommentPopup(post.id, position)
                                } else {
                                    return
                                }
                            }
                        }
                        /**分享*/
                        R.id.mTvShare, R.id.mTvSharePost -> {
                            // Share checks the post before login, but either failure ends the same
                            // way, with no dialog and no share recorded.
                            val post = mViewModel.items[position].postContent
                            if (post != null) {
                                if (SessionManager.isLoggedIn()) {
                                    // The share is recorded before the dialog opens, so
                                    // InsertShareSuccess raises the count even if the user then
                                    // backs out of the dialog.
                                    mViewModel.insertShare(post.id, post.content, position)
                                    val shareUrl =
                                        "https://share.example/postInfo.html?id=${post.id}&type=share"
                                    val web = UMWeb(shareUrl)
                                    web.title = post.content
                                    web.setDescription(post.content)
                                    // The first post photo is the thumbnail; a post without photos
                                    // falls back to the launcher icon.
                                    if (post.photoList.isNotEmpty()) {
                                        web.setThumb(UMImage(context, post.photoList.first()))
                                    } else {
                                        web.setThumb(UMImage(context, R.mipmap.ic_launcher))
                                    }
                                    ShareDialog.showShareDialog(activity as AppCompatActivity, web)
                                }
                            } else {
                                return
                            }
                        }
                        /**点赞*/
                        R.id.mTvThumbUp -> {
                            if (SessionManager.isLoggedIn()) {
                                val post = mViewModel.items[position].postContent
                                if (post != null) {
                                    /**
                                     * 如果用户点过赞
                                     */
                                    if (post.praise) {
                                        ToastUtils.showToast("您已经点过赞了")
                                    } else if (!post.praise) {
                                        mViewModel.insertPraise(
                                            position,
                                            post.id,
                                            post.content,
                                            post.postUser
                                        )
                                    }
                                } else {
                                    return
                                }
                            }
                        }
                        // Avatar, name and photo clicks open the poster's home page; a null post
                        // passes null id, image and title.
                        R.id.civUserIcon, R.id.mLlAvatarArea, R.id.mTvUserName, R.id.mIvUserPhoto -> {
                            // 用户主页
                            val post = mViewModel.items[position].postContent
                            UserHomeActivity
                                .start(
                                    activity!!,
                                    ContainerBean(
                                        "",
                                        id = post?.postUser,
                                        imageUrl = post?.userPhoto,
                                        title = post?.userName
                                    )
                                )

                        }

                    }
                }
            }
    }

    /**
     * Starts the first load once observers are bound, so the Init result reaches render.
     */
    override fun bindObservers() {
        super.bindObservers()
        mViewModel.loadPosts(LoadType.Init)
    }

    /**
     * Maps one view state onto the list, the refresh layout and the progress dialog; a single
     * state can carry a loading flag, an error and a uiEvent all at once.
     */
    override fun render(state: CommunityViewState) {
        // While loading, a placeholder fills the list and both gestures are disabled, so no second
        // load can start over this one.
        if (state.isLoading) {
            mAdapter.setEmptyView(R.layout.state_channel_data_loading, mRecyclerView)
            mRefreshLayout.setEnableLoadMore(false)
            mRefreshLayout.setEnableRefresh(false)
        }
        state.error?.run {
            timber.log.Timber.e(this)
            // Only SimpleMessageError reaches the user as a toast; any other error is logged and
            // nothing more.
            when (this) {
                is Errors.SimpleMessageError -> {
                    ToastUtils.showToast(msg)
                }
            }
        }
        state.uiEvent?.run {
            when (this) {
                is InsertResult.Loading -> {
                    mRefreshLayout.setEnableRefresh(true)
                    mRefreshLayout.setEnableLoadMore(true)
                    mRefreshLayout.finishRefresh(true)
                    mAdapter.replaceData(mViewModel.items)
                }
                is InsertResult.Idle -> {
                    // A failed refresh shows the disconnected view, and load-more stays on only if
                    // older items exist; with zero items it is turned off.
                    mRefreshLayout.setEnableRefresh(true)
                    mRefreshLayout.setEnableLoadMore(mViewModel.items.isNotEmpty())
                    mRefreshLayout.finishRefresh(false)
                    mAdapter.setEmptyView(R.layout.state_network_disconnected, mRecyclerView)
                }
                is InsertResult.Dismissed -> {
                    // A successful page ends load-more and redraws the full list from the view
                    // model.
                    mRefreshLayout.finishLoadMore(true)
                    mAdapter.replaceData(mViewModel.items)
                }
                is InsertResult.Empty -> {
                    mRefreshLayout.finishLoadMore(false)
                }
                is InsertResult.Refreshing -> {
                    // Marks the end of the data so the footer stops offering more pages.
                    mRefreshLayout.finishLoadMoreWithNoMoreData()
                }
                is InsertResult.Initial -> {
                    // An insert request has started; the non-cancellable dialog stays up until a
                    // matching success or error state.
                    progressDialog.show()
                }
                is InsertResult.InsertPraiseSuccess -> {
                    progressDialog.dismiss()
                    ToastUtils.showToast(message)

                    // The row is patched locally rather than reloaded: a post showing 4 likes
                    // becomes 5 and is marked liked, so a second tap only gets the toast.
                    val post = mViewModel.items[position].postContent

                    post?.let {
                        it.praiseNum += 1
                        it.praise = true
                        mAdapter.notifyItemChanged(position)
                    }
                }
                is InsertResult.InsertPraiseError -> {
                    progressDialog.dismiss()
                    ToastUtils.showToast(message)
                }
                is InsertResult.InsertShareSuccess -> {
                    progressDialog.dismiss()
                    // Same local patch for shares; only shareNum changes.
                    val post = mViewModel.items[position].postContent

                    post?.let {
                        it.shareNum += 1
                        mAdapter.notifyItemChanged(position)
                    }
                }
                is InsertResult.InsertShareError -> {
                    progressDialog.dismiss()
                }
                is InsertResult.InsertCommentError -> {
                    progressDialog.dismiss()
                    ToastUtils.showToast(message)
                }
                is InsertResult.InsertCommentSuccess -> {
                    progressDialog.dismiss()
                    // The input is cleared and the toast appends an "awaiting review" note to the
                    // message; the comment is not added to the list here.
                    commentDialog?.commentInput?.setText("")
                    ToastUtils.showToast("$message，请等待审核")
                }
            }
        }
    }

    /**
     * Only calls through to the superclass; the fragment does no cleanup of its own here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
