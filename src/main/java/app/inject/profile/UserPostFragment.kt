/*
 * Shows the current user's posts in a pull-to-refresh list and lets them like, comment on, share,
 * open or bulk-delete them. The presenter's viewState stream is observed on the UI scheduler, and
 * each state goes through render, which toggles the refresh gestures, swaps the adapter's empty
 * view and reacts to the state's uiEvent. Post data lives in the presenter's mDataList; the
 * fragment passes it to the adapter, changes single items in place (checked, praise, share count)
 * and then notifies the adapter. Edit mode shows the delete bar and locks both pull gestures, and
 * the select-all box and the per-row boxes are kept in step through the isSyncingCheckAll guard.
 */
package app.inject.profile

import android.os.Environment
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.common.callback.NinePhotoLayoutCallback
import app.common.callback.StringCallback
import app.prefs.ShareDialog
import app.prefs.ToastUtils
import app.rx.throttleFirstClicks
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import app.ui.container.CommentPopup
import app.ui.mvi.fragment.MviFragment
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.user.post.UserPostAdapter
import com.kaopiz.kprogresshud.KProgressHUD
import com.uber.autodispose.AutoDispose
import app.ui.decoration.DividerBuilder
import javax.inject.Inject
import java.io.File

class UserPostFragment : MviFragment<ProfileViewState>()  {

    companion object Factory {
        const val TAG = "UserPostFragment"

        /**
         * No arguments bundle is set, so everything the fragment shows comes from the injected
         * presenter.
         */
        fun newInstance(): UserPostFragment {
            val fragment = UserPostFragment()
            return fragment
        }
    }



    /**
     * The presenter owns mDataList, isLoading and viewState; as a lateinit field it must be
     * injected before initListeners or bindObservers touch it, or access throws.
     */
    @Inject
    lateinit var mViewModel: UserPostPresenter
    @Inject
    lateinit var mSchedulerProvider: SchedulerProvider
    /**
     * Built on the first comment tap and then reused for every later post.
     */
    private var commentDialog: CommentPopup? = null
    /**
     * These hold the post from the latest showCommentDialog call, so the one callback attached to
     * the reused popup submits for the post opened last, not the first one.
     */
    private var commentPostId: String = ""
    private var commentPosition: Int = 0
    /**
     * True only while updateCheckAllState sets the select-all box in code, so its change listener
     * does not push that value back onto every post.
     */
    private var isSyncingCheckAll = false


    // adapter的懒加载，只有使用到才会初始化
    private val adapter: UserPostAdapter by lazy { UserPostAdapter (R.layout.adapter_item_user_post, mutableListOf(), object : app.common.callback.NinePhotoLayoutCallback {
        // A single photo is previewed with the clicked item, several with the whole list starting
        // at the clicked position; without write-storage permission it requests it with code 1 and
        // opens nothing, so the user must tap again after granting.
        override fun onSelected(layout: BGANinePhotoLayout?) {
            layout ?: return@onSelected
            // Folder under the external storage root that the preview screen saves images into.
            val downloadDir = File(Environment.getExternalStorageDirectory(), "ETownPhotoPickerDownload")

                val photoPickerPreviewBuilder = BGAPhotoPreviewActivity.IntentBuilder(
                    activity
                ).saveImgDir(downloadDir)
                if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(context!!, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (layout.itemCount == 1) {
                        photoPickerPreviewBuilder.previewPhoto(layout.currentClickItem)
                    } else {
                        photoPickerPreviewBuilder.previewPhotos(layout.data).currentPosition(layout.currentClickItemPosition)
                    }
                    startActivity(photoPickerPreviewBuilder.build())
                } else {
                    pub.devrel.easypermissions.EasyPermissions.requestPermissions(
                        activity!!,
                        "图片预览需要以下权限:\n\n1.访问设备上的照片",
                        1,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }

        }
    }) }


    // 数据加载状态
    private val loadingDialog: KProgressHUD by lazy {
        // Not cancellable, so the user cannot dismiss it mid-request; Reset and Idle show it, and
        // the result events dismiss it.
        KProgressHUD(context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }

    /**
     * Select-all counts as checked only if every post is checked; an empty list leaves allChecked
     * true.
     */
    private fun updateCheckAllState() {
        var allChecked = true
        for (post in mViewModel.mDataList) {
            allChecked = allChecked && post.isChecked
            // Stops at the first unchecked post; for [checked, unchecked, checked] it ends after
            // the second item with false.
            if (!allChecked) break
        }
        val checkBox = requireView().findViewById<CheckBox>(R.id.check_All)
        // Setting isChecked fires the change listener synchronously, so the guard must wrap the
        // assignment.
        isSyncingCheckAll = true
        checkBox.isChecked = allChecked
        isSyncingCheckAll = false
    }

    override val layoutId: Int = R.layout.fragment_user_post


    /**
     * An empty list only shows a toast and stays in the current mode.
     */
    private fun toggleEditMode() {
        if (mViewModel.mDataList.isEmpty()) {
            ToastUtils.showToast("没有可删除的内容")
            return
        }
        // The presenter's isLoading flag serves as the edit-mode flag: a first tap turns it false
        // to true and enters edit mode, and the next tap or a Cleared event turns it back.
        mViewModel.isLoading = !mViewModel.isLoading
        val buttonText: String
        if (mViewModel.isLoading) {
            adapter.setEditMode(true)
            // A full rebind makes rows already on screen redraw under the new mode.
            adapter.notifyDataSetChanged()
            requireView().findViewById<View>(R.id.deleteLayout).visibility = View.VISIBLE
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)
            buttonText = "取消"
        } else {
            adapter.setEditMode(false)
            adapter.notifyDataSetChanged()
            requireView().findViewById<View>(R.id.deleteLayout).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)
            buttonText = "编辑"
        }
        requireView().findViewById<TextView>(R.id.mConfirmButton).text = buttonText

    }


    /**
     * The popup reads commentPostId and commentPosition when text is submitted, so they are stored
     * before it is shown.
     */
    private fun showCommentDialog(id: String, position: Int) {
        commentPostId = id
        commentPosition = position
        if (commentDialog == null) {
            commentDialog = CommentPopup(context!!)
            // Keyboard handling is tied to the et_discuss field so it opens with the popup.
            commentDialog!!.setAdjustInputMethod(true).setAutoShowInputMethod(
                commentDialog!!.findViewById(R.id.et_discuss) as EditText,
                true
            )
            commentDialog!!.callback = (object: StringCallback {
                override fun onResult(str: String?) {
                    // Null or empty text only shows a toast and keeps the popup open.
                    if(str.isNullOrEmpty()){
                        ToastUtils.showToast("请输入评论内容")
                        return
                    }
                    // The outcome comes back later as InsertCommentSuccess or InsertCommentError.
                    commentDialog?.dismiss()
                    mViewModel.insertComment(commentPostId,str,commentPosition)
                }
            })
        }
        commentDialog!!.showPopupWindow()
    }


    override fun render(state: ProfileViewState) {
        timber.log.Timber.d("render() with state -> $state")

        // While the state is loading, both gestures are off and the loading layout becomes the
        // adapter's empty view.
        if (state.isLoading) {
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                .setEnableRefresh(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                .setEnableLoadMore(false)
            adapter.setEmptyView(
                R.layout.state_channel_data_loading,
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView)

            )
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                .setEnableRefresh(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                .setEnableLoadMore(true)

        }


        // if error not null, show error tips
        val error: Throwable? = state.error
        // Refresh and load-more errors only end their animation as failed; a message error shows
        // its text and the network layout; any other error shows the layout without a toast.
        if (error != null) {

            if (error is Errors.RefreshError) {
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh(false)
            } else if (error is Errors.LoadMoreError) {
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore(false)
            } else if (error is Errors.SimpleMessageError) {
                 ToastUtils.showToast(error.msg)
                 adapter.setEmptyView(
                     R.layout.state_network_disconnected,
                     requireView().findViewById<RecyclerView>(R.id.mRecyclerView)

                 )
            } else {
                adapter.setEmptyView(
                    R.layout.state_network_disconnected,
                    requireView().findViewById<RecyclerView>(R.id.mRecyclerView)

                )
            }
        }
        // trigger ui event
        when (state.uiEvent) {
            is UiEvent.Refreshing -> {
                // Both animations end, the data-empty layout is set and load-more is turned off;
                // the adapter's data is not replaced here.
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                adapter.setEmptyView(
                    R.layout.state_channel_data_empty,
                    requireView().findViewById<RecyclerView>(R.id.mRecyclerView)

                )
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)
            }
            is UiEvent.Dismissed -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                adapter.setNewData(mViewModel.mDataList)
            }
            is UiEvent.Retry -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                // Unlike Dismissed, this also marks that no more pages exist, so load-more stops
                // asking.
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setNoMoreData(true)
                adapter.setNewData(mViewModel.mDataList)
            }
            is UiEvent.Loaded -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                adapter.setNewData(mViewModel.mDataList)
            }
            is UiEvent.Cancelled -> {
                // Ends the load-more animation and marks the list as complete.
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMoreWithNoMoreData()
            }


            is UiEvent.Back -> {
                // Reached when delete is tapped with no post selected.
                ToastUtils.showToast("请选择要删除的内容")
            }
            is UiEvent.Reset -> {
                loadingDialog.show()
            }
            is UiEvent.Cleared -> {
                loadingDialog.dismiss()
                ToastUtils.showToast("删除成功")
                // Reloads from the start, then toggleEditMode flips the flag, which was true
                // during the delete, back to false and leaves edit mode.
                mViewModel.loadPosts(LoadType.Init)
                toggleEditMode()

            }
            is UiEvent.Closed -> {
                // Edit mode and the selections stay as they were, so the user can tap delete
                // again.
                loadingDialog.dismiss()
                ToastUtils.showToast("删除失败，请重试")
            }
            is UiEvent.Idle -> {
                loadingDialog.show()
            }


            is UiEvent.InsertPraiseSuccess -> {
                loadingDialog.dismiss()
                ToastUtils.showToast(state.uiEvent.messageText, false)

                // The post is updated locally instead of reloaded; positionValue indexes
                // mDataList, so it must still point to the same post, e.g. praiseNum 4 becomes 5
                // and a second tap on zan is refused.
                mViewModel.mDataList[state.uiEvent.positionValue].run {
                    praiseNum++
                    praise = true
                    adapter.notifyItemChanged(state.uiEvent.positionValue)
                }
            }
            is UiEvent.InsertPraiseError -> {
                loadingDialog.dismiss()
                ToastUtils.showToast(state.uiEvent.messageText, false)
            }
            is UiEvent.InsertCommentError -> {
                loadingDialog.dismiss()
                ToastUtils.showToast(state.uiEvent.messageText, false)
            }
            is UiEvent.InsertCommentSuccess -> {
                loadingDialog.dismiss()
                // Clears the input so the reused popup opens empty next time; no comment count is
                // changed.
                commentDialog?.commentInput?.setText("")
                ToastUtils.showToast("${state.uiEvent.messageText}，请等待审核", false)
            }
            is UiEvent.InsertShareError -> {
                loadingDialog.dismiss()
            }
            is UiEvent.InsertShareSuccess -> {
                loadingDialog.dismiss()
                // Only the share count is raised, e.g. 2 becomes 3, and that one row is rebound.
                mViewModel.mDataList[state.uiEvent.positionValue].run {
                    shareNum++
                    adapter.notifyItemChanged(state.uiEvent.positionValue)
                }
            }
            else -> {}
        }
    }

    /**
     * Each Rx subscription here is bound through AutoDispose to lifecycleProvider, so it ends with
     * the lifecycle; all lookups need the view to exist already.
     */
    override fun initListeners() {
        super.initListeners()
        // 编辑
        requireView().findViewById<TextView>(R.id.mConfirmButton).setOnClickListener {
            // 在这里处理点击事件
            toggleEditMode()
        }
        // 左上角返回
        requireView().findViewById<TextView>(R.id.mTvBack).throttleFirstClicks()
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe { activity!!.finish() }


        // render touches views, so states are delivered on the UI scheduler.
        mViewModel.viewState
            .observeOn(mSchedulerProvider.ui())
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe(::render)

        // 删除
        requireView().findViewById<TextView>(R.id.delete).throttleFirstClicks()
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe { mViewModel.deleteSelectedPosts() }
        // 全选
        requireView().findViewById<CheckBox>(R.id.check_All)
            .setOnCheckedChangeListener(object :
                CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(
                    buttonView: CompoundButton?, isChecked: Boolean
                ) {
                    // A change made by updateCheckAllState is ignored; a user tap copies the box's
                    // value onto every post and rebinds all rows.
                    if (isSyncingCheckAll) return
                    mViewModel.mDataList.forEach { post ->
                        post.isChecked = isChecked
                    }
                    adapter.notifyDataSetChanged()
                }
            })

        // refresh
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setOnRefreshListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshListener {
                override fun onRefresh(it: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                    // Loading only starts when isClickAllowed agrees; the same gate applies to
                    // load-more.
                    if (isClickAllowed()) {
                        mViewModel.loadPosts(LoadType.Refresh)
                    }
                }
            })
        // load more
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setOnLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
                override fun onLoadMore(it: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                    if (isClickAllowed()) {
                        mViewModel.loadPosts(LoadType.LoadMore)
                    }
                }
            })

        // adapter click event
        adapter.setOnItemClickListener { _, _, position ->
            val post = mViewModel.mDataList[position]
            // Opens the detail screen through the container activity, passing the post id and its
            // comment count.
            ContainerActivity.start(
                activity!!,
                ContainerBean(
                    tag = "PostDetailFragment",
                    id = post.id,
                    count = post.commentNum
                )
            )
        }



        adapter.setOnItemChildClickListener { _, view, position ->
            val post = mViewModel.mDataList[position]

            when (view.id) {
                R.id.zan -> {
                    // Posts already praised get a toast and no request.
                    if (post.praise) {
                        ToastUtils.showToast("您已经点过赞了", false)
                    } else {
                        mViewModel.insertPraise(position, post.id, post.content, post.postUser)
                    }
                }
                R.id.pingLun -> {
                    // Users who are not logged in get no response to this tap.
                    if (SessionManager.isLoggedIn()) {
                        showCommentDialog(post.id, position)
                    }

                }
                R.id.share -> {
                    if (SessionManager.isLoggedIn()) {
                        // The share request is sent before the dialog opens, so the share count is
                        // reported even if the user then closes the dialog.
                        mViewModel.insertShare(post.id, post.content, position)
                        val um = UMWeb("https://share.example/postInfo.html?id=${post.id}&type=share")
                        um.title = post.content
                        um.description = post.content
                        // Uses the first photo as the thumbnail, or the launcher icon when the
                        // post has no photos.
                        if (post.photoList.isNotEmpty())
                            um.setThumb(
                                UMImage(context, post.photoList.first())
                            ) else um.setThumb(
                            UMImage(context, R.mipmap.ic_launcher)
                        )
                        // The host activity must be an AppCompatActivity, or the cast throws.
                        ShareDialog.showShareDialog(activity as AppCompatActivity, um)

                    }
                }
                R.id.check_item -> {
                    // Toggles this post only and then checks whether select-all should change.
                    post.isChecked = !post.isChecked
                    adapter.notifyItemChanged(position)
                    updateCheckAllState()
                }
            }
        }
    }

    /**
     * Sets up a vertical list with a divider under every row, the last included.
     */
    override fun initViews() {
        super.initViews()

        // recycler view
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            // The qualified this picks the fragment's lazy adapter instead of the RecyclerView's
            // own adapter property, which the first access also creates.
            adapter = this@UserPostFragment.adapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(
                DividerBuilder(context)
                    .setHeight(R.dimen.common_view_raw_10)
                    .setColorRes(R.color.colorEEEEEE)
                    .setShowLastLine(true)
                    .build()
            )
            (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }
    }

    // 加载数据
    override fun bindObservers() {
        // An empty presenter list triggers the first load; otherwise the posts it already holds
        // are shown without a request.
        super.bindObservers()

        if (mViewModel.mDataList.isEmpty())
            mViewModel.loadPosts(LoadType.Init)
        else adapter.setNewData(mViewModel.mDataList)

    }

    /**
     * Only calls the parent; the popup, dialog and adapter fields are not cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
