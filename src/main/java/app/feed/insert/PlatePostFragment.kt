/*
 * Shows a refreshable list of posts for one channel, driven by an injected view model whose
 * view-state stream decides every screen change. newInstance stores a channel id and type as
 * arguments, and initViews copies them into the view model before bindObservers either starts the
 * first load or reuses posts the view model already holds. Pull-to-refresh, load-more and a bus
 * reset event each call loadPosts with a different LoadType. render maps each emitted state onto
 * the refresh layout, the adapter's empty views, a blocking progress dialog and in-place row
 * updates. Click handlers look up posts in viewModel.posts by adapter position, so the adapter and
 * that list must stay in the same order.
 */
package app.feed.insert

import android.Manifest
import android.os.Bundle
import android.os.Environment
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.common.callback.NinePhotoLayoutCallback
import app.common.callback.StringCallback
import app.event.ResetEvent
import app.prefs.ShareDialog
import app.prefs.ToastUtils
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import app.ui.container.CommentPopup
import app.ui.mvi.fragment.MviFragment
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.blankj.rxbus.RxBus
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.ui.channel.plate.post.PlatePostAdapter
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.user.home.UserHomeActivity
import com.kaopiz.kprogresshud.KProgressHUD
import com.uber.autodispose.autoDisposable
import kotlinx.android.synthetic.main.container_recycler_with_refresh.*
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import javax.inject.Inject

class PlatePostFragment : MviFragment<PlatePostViewState>() {
    override val layoutId: Int = R.layout.container_recycler_with_refresh

    @Inject
    lateinit var viewModel: PostViewModel
    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    /**
     * Built lazily so that context is available when it is first used. It cannot be cancelled by
     * the user, so it stays up until render receives a result that dismisses it.
     */
    private val loadingDialog by lazy {
        KProgressHUD(context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }

    /**
     * Holds the most recent comment popup so that render can clear its input after a comment
     * succeeds. showCommentInput replaces it on every call.
     */
    private var commentDialog: CommentPopup? = null
    private val postAdapter: PlatePostAdapter by lazy {
        // Starts with an empty list; rows only arrive when setNewData is called with
        // viewModel.posts.
        PlatePostAdapter(
            R.layout.provider_item_community_post_content,
            arrayListOf(),
            object : NinePhotoLayoutCallback{
                // Opens a full-screen preview of the tapped image once write-storage permission is
                // held. The preview can save images into a PhotoPickerDownload folder on external
                // storage.
                override fun onSelected(ninePhotoLayout: BGANinePhotoLayout?) {
                    //点击图片
                    if(ninePhotoLayout!=null){
                        val downloadDir =
                            File(Environment.getExternalStorageDirectory(), "PhotoPickerDownload")
                        val builder = BGAPhotoPreviewActivity.IntentBuilder(activity).saveImgDir(downloadDir)
                        if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // A single image is previewed on its own; several open as a gallery
                            // that starts at the tapped index.
                            if (ninePhotoLayout.getItemCount() === 1) {
                                builder.previewPhoto(ninePhotoLayout.getCurrentClickItem())
                            } else {
                                builder.previewPhotos(ninePhotoLayout.getData()).currentPosition(ninePhotoLayout.getCurrentClickItemPosition())
                            }
                            startActivity(builder.build())
                        } else {
                            // If the permission is missing, no preview starts; the request goes
                            // through the host activity with PERMISSION_REQUEST_CODE.
                            EasyPermissions.requestPermissions(requireActivity(), "图片预览需要以下权限:\n\n1.访问设备上的照片", PERMISSION_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        }
                    }
                }
            })
    }

    override fun initViews() {
        super.initViews()
        // Reads the keys written by newInstance. A null arguments bundle leaves both values null,
        // while a missing channel_type key alone yields 0, as Bundle.getInt does.
        viewModel.plateId = this.arguments?.getString("channel_id")
        viewModel.plateType = this.arguments?.getInt("channel_type")
        // Change animations are switched off so that notifyItemChanged after a praise or share
        // redraws the row in place without a crossfade.
        mRecyclerView.apply {
            adapter = postAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Any non-null ResetEvent posted on the default RxBus reloads the list from the start with
        // LoadType.Init. The subscription is keyed on this fragment.
        RxBus.getDefault().subscribe(this, object: RxBus.Callback<ResetEvent>(){
            override fun onEvent(event: ResetEvent?) {
                if (event != null) {
                    viewModel.loadPosts(LoadType.Init)
                }
            }

        }
        )
        // 注册对ViewState的渲染监听
        viewModel.viewState
            .observeOn(schedulerProvider.main)
            .autoDisposable(scopeProvider)
            .subscribe(::render)
        // Both gestures pass through isClickAllowed, so a rejected gesture sends no request.
        mRefreshLayout.setOnRefreshListener {
            if(isClickAllowed()){
                viewModel.loadPosts(LoadType.Refresh)
            }
        }
        mRefreshLayout.setOnLoadMoreListener {
            if(isClickAllowed()){
                viewModel.loadPosts(LoadType.LoadMore)
            }
        }
        // position indexes viewModel.posts directly, so this relies on adapter positions matching
        // that list's indexes. The tap opens the detail screen chosen by tag, passing the post id
        // and its comment count.
        postAdapter.setOnItemClickListener { _, view, position ->
            val post = viewModel.posts[position]
            ContainerActivity.start(
                requireActivity(),
                ContainerBean(
                    tag = "PostDetailFragment",
                    id = post.id,
                    count = post.commentNum
                )
            )
        }
        postAdapter.setOnItemChildClickListener { _, view, position ->
            val post = viewModel.posts[position]
            when(view.id){
                // Any of the author's name, avatar or contact views opens that user's home page
                // with the name and photo prefilled.
                R.id.mTvPostUserName, R.id.mIvPostUserAvatar, R.id.mTvPostUserContact, R.id.mTvName, R.id.mIvAvatar ->{
                    //跳转个人页
                    UserHomeActivity.start(
                        requireActivity(),
                        ContainerBean(
                            tag = "",
                            id = post.postUser,
                            title = post.userName,
                            imageUrl = post.userPhoto
                        )
                    )
                }
                R.id.mTvThumbUp ->{//点赞
                    // A praise is only sent when the user is logged in and the post is not already
                    // praised; a logged-out tap does nothing. The count itself is raised later, in
                    // render, on PraiseSuccess.
                    if(SessionManager.isLoggedIn){
                        if(post.praise.not()){
                            viewModel.sendPraise(position, post.id, post.content, post.postUser)
                        }else{
                            ToastUtils.showToast("您已经点过赞了", false)
                        }
                    }
                }
                R.id.mTvRelay, R.id.mTvShare -> { //分享
                    if(SessionManager.isLoggedIn){
                        // The share is reported to the view model and the share sheet opens right
                        // away, without waiting for that result. The share count only rises on
                        // ShareSuccess.
                        viewModel.sendShare(
                            id = post.id,
                            title = post.content,
                            position = position
                        )
                        // The shared web page carries the post id, and the post content serves as
                        // both title and description.
                        val shareIconInfo = UMWeb("https://app.example/postInfo.html?id=${post.id}&type=share")
                        shareIconInfo.title = post.content //标题
                        shareIconInfo.description = post.content //描述
                        //分享图标
                        if(post.photoList.isNotEmpty()){
                            // The first photo becomes the share thumbnail; posts without photos
                            // fall back to the launcher icon.
                            val topicImage = UMImage(context, post.photoList.first())
                            shareIconInfo.setThumb(topicImage)
                        }else{
                            val smallImage = UMImage(context, R.mipmap.ic_launcher)
                            shareIconInfo.setThumb(smallImage)
                        }
                        // Requires the host activity to be an AppCompatActivity, otherwise the
                        // cast throws.
                        ShareDialog.showShareDialog(activity as AppCompatActivity, shareIconInfo)
                    }
                }
                R.id.mTvComment ->{
                    if(SessionManager.isLoggedIn){
                        // Comments need a login; the popup sends its text with this post's id and
                        // position.
                        showCommentInput(post.id, position)
                    }
                }
            }
        }
    }

    override fun bindObservers() {
        super.bindObservers()
        // 加载UI
        if(viewModel.posts.isEmpty()){
            viewModel.loadPosts(LoadType.Init)
        }else{
            postAdapter.setNewData(viewModel.posts)
        }
    }


    override fun render(state: PlatePostViewState) {
        timber.log.Timber.d("render() with state -> $state")
        state.run{
            // 加载中
            if(isLoadingState){
                // While loading, both gestures are disabled so that a second request cannot start.
                // The loading layout is an empty view, so it only appears while the adapter has no
                // items.
                mRefreshLayout.setEnableRefresh(false)
                mRefreshLayout.setEnableLoadMore(false)
                postAdapter.setEmptyView(R.layout.state_channel_data_loading, mRecyclerView)
            }else{
                // This block runs before the uiEventState branch, so Pending's
                // setEnableLoadMore(false) later in the same call overrides it.
                mRefreshLayout.setEnableRefresh(true)
                mRefreshLayout.setEnableLoadMore(true)
            }
            // 错误处理
            errorState?.let{
                when(it){
                    is Errors.NotLoginError -> {
                        // A login error ends both gestures as failed, shows the empty-list layout
                        // and opens the login screen.
                        mRefreshLayout.finishRefresh(false)
                        mRefreshLayout.finishLoadMore(false)
                        postAdapter.setEmptyView(R.layout.state_empty_post_list, mRecyclerView)
                        ContainerActivity.start(
                            requireActivity(),
                            ContainerBean(
                                tag = "LoginFragment"
                            )
                        )
                    }
                    is Errors.RefreshError -> {
                        // Refresh and load-more errors each finish only the gesture that failed.
                        mRefreshLayout.finishRefresh(false)
                    }
                    is Errors.LoadMoreError -> {
                        mRefreshLayout.finishLoadMore(false)
                    }
                    is Errors.SimpleMessageError -> {
                        // A message error shows its text and the disconnected layout; any other
                        // error shows only that layout.
                        ToastUtils.showToast(it.msg)
                        postAdapter.setEmptyView(R.layout.state_network_disconnected, mRecyclerView)
                    }
                    else -> {
                        postAdapter.setEmptyView(R.layout.state_network_disconnected, mRecyclerView)
                    }
                }
            }
            // UI交互界面处理
            uiEventState?.let {
                // Each case finishes the gesture that produced it. List results replace the
                // adapter data with the whole of viewModel.posts rather than appending to it.
                when(it){
                    is InsertResult.Pending ->{
                        mRefreshLayout.finishRefresh()
                        mRefreshLayout.finishLoadMore()
                        postAdapter.setEmptyView(R.layout.state_empty_post_list, mRecyclerView)
                        // Pending ends both gestures, shows the empty-list layout and disables
                        // load-more.
                        mRefreshLayout.setEnableLoadMore(false)
                    }
                    is InsertResult.Refreshing -> {
                        mRefreshLayout.finishRefresh()
                        // This branch also marks the layout as having no more data before the list
                        // is swapped in.
                        mRefreshLayout.setNoMoreData(true)
                        postAdapter.setNewData(viewModel.posts)
                    }
                    is InsertResult.Completed -> {
                        mRefreshLayout.finishLoadMore()
                        postAdapter.setNewData(viewModel.posts)
                    }
                    is InsertResult.Dismissed -> {
                        mRefreshLayout.finishRefresh()
                        postAdapter.setNewData(viewModel.posts)
                    }
                    is InsertResult.Hidden -> {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    is InsertResult.Idle -> {
                        // Idle shows the non-cancellable dialog; each praise, comment and share
                        // result below dismisses it again.
                        loadingDialog.show()
                    }
                    is InsertResult.PraiseSuccess -> {
                        loadingDialog.dismiss()
                        ToastUtils.showToast(it.message, false)
                        //刷新列表的某一项数据
                        viewModel.posts[it.position].apply {
                            this.praiseNum = this.praiseNum + 1
                            this.praise = true
                        }
                        postAdapter.notifyItemChanged(it.position)
                    }
                    is InsertResult.PraiseError -> {
                        loadingDialog.dismiss()
                        ToastUtils.showToast(it.message, false)
                    }
                    is InsertResult.CommentSuccess -> {
                        loadingDialog.dismiss()
                        // Clears the text of the latest popup; the toast appends a note that the
                        // comment awaits review.
                        commentDialog?.let { dialog ->
                            dialog.commentInput?.setText("")
                        }
                        ToastUtils.showToast("${it.message}，请等待审核",false)
                    }
                    is InsertResult.CommentError -> {
                        loadingDialog.dismiss()
                        ToastUtils.showToast(it.message, false)
                    }
                    is InsertResult.ShareSuccess -> {
                        loadingDialog.dismiss()
                        // The share count is raised locally, for example from 2 to 3, and only
                        // that row is redrawn.
                        viewModel.posts[it.position].apply {
                            this.shareNum = this.shareNum + 1
                        }
                        postAdapter.notifyItemChanged(it.position)
                    }
                    is InsertResult.ShareError -> {
                        loadingDialog.dismiss()
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun showCommentInput(postId: String, position: Int){
            // Each call builds a new popup with the keyboard opened on et_discuss. Null or empty
            // text shows a toast and keeps the popup open. Otherwise the popup closes and the
            // comment is sent with the post's position, so the result can refer back to that row.
            commentDialog = CommentPopup(requireContext()).apply {
                setAdjustInputMethod(true).setAutoShowInputMethod(findViewById<EditText>(R.id.et_discuss), true)
                callback = object : StringCallback {
                    override fun onResult(value: String?) {
                        if (value.isNullOrEmpty()) {
                            ToastUtils.showToast("请输入评论内容")
                            return
                        }
                        commentDialog?.dismiss()
                        viewModel.sendComment(
                            postId,
                            value,
                            position
                        )
                    }
                }
            }
        commentDialog?.showPopupWindow()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Identifies the storage-permission request made from the image preview.
         */
        const val PERMISSION_REQUEST_CODE = 0x01
        const val REQUEST_CODE_TWO = 0x02
        const val REQUEST_CODE_THREE = 0x03
        /**
         * Writes the channel_id and channel_type keys that initViews reads, so the key names must
         * match on both sides.
         */
        fun newInstance(id: String, type: Int) = PlatePostFragment().apply {
            arguments = Bundle().apply {
                putString("channel_id", id)
                putInt("channel_type", type)
            }
        }
    }
}
