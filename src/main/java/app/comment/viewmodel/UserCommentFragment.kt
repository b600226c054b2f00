/*
 * Shows a paged, pull-to-refresh list of comments and lets the user enter an edit mode to select
 * and delete them. The rows live in the view model's mDataList. The fragment hands that list to
 * the adapter whenever a rendered event says it changed, and it sets each item's isChecked flag
 * directly. Refresh, load-more and delete requests go to the view model, and its viewStates stream
 * drives render on the UI scheduler. The select-all box and the per-row boxes are kept in step,
 * with isSyncingCheckAll stopping changes made in code from feeding back.
 */
package app.comment.viewmodel

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.comment.viewmodel.CommentUiEvent.*
import app.prefs.showToast as showMessage
import app.rx.throttleFirstClicks
import app.scheduler.SchedulerProvider
import app.ui.decoration.DividerBuilder
import app.ui.mvi.fragment.MviFragment
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.user.comment.UserCommentAdapter
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import com.kaopiz.kprogresshud.KProgressHUD
import com.uber.autodispose.AutoDispose
import kotlinx.android.synthetic.main.fragment_user_comment.*
import javax.inject.Inject

class UserCommentFragment : MviFragment<UserCommentViewState>() {

    @Inject
    lateinit var mViewModel: CommentViewModel

    @Inject
    lateinit var mSchedulerProvider: SchedulerProvider

    companion object {
        const val TAG = "UserCommentFragment"
        fun create() = UserCommentFragment()
    }

    override val layoutId: Int = R.layout.fragment_user_comment

    /**
     * Created lazily with an empty list; the rows shown come from mViewModel.mDataList through
     * setNewData.
     */
    private val adapter: UserCommentAdapter by lazy {
        UserCommentAdapter(R.layout.adapter_item_mine_comment, mutableListOf())
    }

    private val progressDialog: KProgressHUD by lazy {
        KProgressHUD(context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }

    /**
     * True only while updateCheckAllState sets the select-all box in code, so its change listener
     * does not then push that value onto every item.
     */
    private var isSyncingCheckAll = false

    override fun initViews() {
        super.initViews()
        with(mRecyclerView) {
            this.adapter = this@UserCommentFragment.adapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(
                DividerBuilder(context)
                    .heightRes(R.dimen.common_view_raw_1)
                    .colorRes(R.color.colorEEEEEE)
                    .showLast(true)
                    .build()
            )
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun bindObservers() {
        super.bindObservers()
        // Rows already held by the view model are reused instead of fetched again; only an empty
        // list triggers an initial load.
        if (mViewModel.mDataList.isEmpty()) {
            mViewModel.loadComments(LoadType.Init)
        } else {
            adapter.setNewData(mViewModel.mDataList)
        }
    }

    /**
     * if (checkAllState){"☑"} else {"□"}
     */
    private fun updateCheckAllState() {
        // Starts true and turns false at the first unchecked item, where the labeled run lets the
        // return leave forEach early; for example [checked, unchecked, checked] stops at the
        // second item and gives false, and an empty list gives true.
        var checkAllState = true
        run outerLoop@{
            mViewModel.mDataList.forEach {
                checkAllState = checkAllState && it.isChecked
                if (!checkAllState) {
                    return@outerLoop
                }
            }
        }
        isSyncingCheckAll = true
        check_All.isChecked = checkAllState
        isSyncingCheckAll = false
    }

    private fun deleteMode() {
        //点击清理，如果没有可清理的内容
        if (mViewModel.mDataList.isEmpty()) {
            // Nothing to delete, so edit mode is not entered.
            showMessage("没有可删除的内容")
        } else {
            // Entering edit mode shows the delete bar and disables refresh and load-more so the
            // list is not replaced while items are being selected; leaving it reverses all three.
            mViewModel.editing = !mViewModel.editing
            //记录当前模式
            val len:String = if (mViewModel.editing) {//提示正在删除状态
                adapter.setEditMode(true)
                adapter.notifyDataSetChanged()
                deleteLayout.visibility = View.VISIBLE
                mRefreshLayout.setEnableRefresh(false)
                mRefreshLayout.setEnableLoadMore(false)
                "取消"
            } else {
                adapter.setEditMode(false)
                adapter.notifyDataSetChanged()
                deleteLayout.visibility = View.GONE
                mRefreshLayout.setEnableRefresh(true)
                mRefreshLayout.setEnableLoadMore(true)
                "编辑"
            }
            // The button label names the action that the next tap will perform.
            mConfirmButton.text = len
        }
    }

    override fun initListeners() {
        super.initListeners()

        mConfirmButton.setOnClickListener {
            deleteMode()
        }

        mTvBack.throttleFirstClicks()
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe {
                activity!!.finish()
            }

        // Every state from the view model is rendered on the UI scheduler; AutoDispose ties each
        // subscription here to lifecycleProvider.
        mViewModel.viewStates
            .observeOn(mSchedulerProvider.ui())
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe {
                render(it)
            }

        delete.throttleFirstClicks()
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe {
                mViewModel.deleteSelectedComments()
            }

        // Applies the select-all choice to every item, unless the change came from
        // updateCheckAllState.
        check_All.setOnCheckedChangeListener { _, isChecked ->
            if (isSyncingCheckAll) return@setOnCheckedChangeListener
            mViewModel.mDataList.forEach { it.isChecked = isChecked }
            adapter.notifyDataSetChanged()
        }

        mRefreshLayout.setOnRefreshListener {
            // A request is sent only when isClickAllowed returns true.
            if (isClickAllowed()) {
                mViewModel.loadComments(LoadType.Refresh)
            }
        }

        mRefreshLayout.setOnLoadMoreListener {
            if (isClickAllowed()) {
                mViewModel.loadComments(LoadType.LoadMore)
            }
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            val d = mViewModel.mDataList[position]
            when (view.id) {
                R.id.check_item -> {
                    // Flips one row, redraws only that row, then recomputes whether every row is
                    // now checked.
                    d.isChecked = !d.isChecked
                    adapter.notifyItemChanged(position)
                    updateCheckAllState()
                }

                R.id.pingLun_content2 -> {
                    // A comment on a post opens the post detail inside ContainerActivity; any
                    // other module opens NewsDetailActivity, with type "1" for news and "2" for
                    // everything else.
                    when (d.module) {
                        "post" -> {
                            ContainerActivity.start(
                                activity!!,
                                ContainerBean("PostDetailFragment", id = d.contentId)
                            )
                        }

                        else -> {
                            NewsDetailActivity.start(
                                activity!!, NewsDetailBean(
                                    id = d.contentId,
                                    type = if (d.module == "news") "1" else "2",
                                    title = d.contentTitle
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据页面状态刷新列表和提示
     * @param state 评论页面状态
     */
    override fun render(state: UserCommentViewState) {
        timber.log.Timber.d("render() with state -> $state")

        // While loading, both gestures are disabled and a loading placeholder becomes the empty
        // view; otherwise both gestures are re-enabled.
        if (state.loading) {
            mRefreshLayout.setEnableRefresh(false)
            mRefreshLayout.setEnableLoadMore(false)
            adapter.setEmptyView(R.layout.state_channel_data_loading, mRecyclerView)
        } else {
            mRefreshLayout.setEnableRefresh(true)
            mRefreshLayout.setEnableLoadMore(true)
        }

        // Refresh and load-more errors only end that gesture as failed; a message error shows its
        // text and, like any other error, sets the disconnected placeholder.
        state.throwable?.let {
            if (it is Errors.RefreshError) {
                mRefreshLayout.finishRefresh(false)
            } else if (it is Errors.LoadMoreError) {
                mRefreshLayout.finishLoadMore(false)
            } else if (it is Errors.SimpleMessageError) {
                showMessage(it.msg)
                adapter.setEmptyView(R.layout.state_network_disconnected, mRecyclerView)
            } else {
                adapter.setEmptyView(R.layout.state_network_disconnected, mRecyclerView)
            }
        }

        state.event?.let {
            when (it) {
                // No comments: end both gestures, show the empty placeholder and turn off
                // load-more.
                ListEmpty -> {
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.finishLoadMore()
                    adapter.setEmptyView(R.layout.state_channel_data_empty, mRecyclerView)
                    mRefreshLayout.setEnableLoadMore(false)
                }

                ListFull -> {
                    mRefreshLayout.finishRefresh()
                    adapter.setNewData(mViewModel.mDataList)
                }

                // Same as ListFull, but it also marks that no further page exists.
                ListPartial -> {
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.setNoMoreData(true)
                    adapter.setNewData(mViewModel.mDataList)
                }

                LoadMoreHasData -> {
                    mRefreshLayout.finishLoadMore()
                    adapter.setNewData(mViewModel.mDataList)
                }

                LoadMoreEmpty -> {
                    // Ends load-more with no more data and leaves the list untouched.
                    mRefreshLayout.finishLoadMoreWithNoMoreData()
                }

                DeleteNothingSelected -> {
                    showMessage("请选择要删除的内容")
                }

                // The dialog cannot be cancelled, so it stays until a success or failure event
                // dismisses it.
                DeleteInProgress -> {
                    progressDialog.show()
                }

                DeleteSucceeded -> {
                    progressDialog.dismiss()
                    showMessage("删除成功")
                    // Reloads from the first page. deleteMode then toggles editing off, but it
                    // first checks mDataList, so if the list is empty at that moment it only shows
                    // a message.
                    mViewModel.loadComments(LoadType.Init)
                    deleteMode()
                }

                is DeleteFailed -> {
                    // Edit mode and the selection are kept so the user can retry.
                    progressDialog.dismiss()
                    showMessage("删除失败，请重试")
                }
            }
        }
    }

}
