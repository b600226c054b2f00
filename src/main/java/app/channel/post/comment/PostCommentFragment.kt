/*
 * Shows one container's post header and a paged list of its comments, and lets a logged-in user
 * post a comment or praise one. The container bean comes from the fragment arguments and is stored
 * on the injected view model, which owns the comment list and emits view states. Clicks,
 * pull-to-refresh and load-more become view-model calls. Each emitted state reaches render on the
 * main scheduler, which toggles the refresh layout, picks an empty view and applies a one-off
 * uiEvent by handing viewModel.comments to the adapter, so adapter positions index that same list.
 */
package app.channel.post.comment

import android.os.Bundle
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.common.callback.StringCallback
import com.github.valnotec.glide.GlideApp
import app.prefs.ToastUtils
import com.jakewharton.rxbinding3.view.clicks
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import app.ui.container.CommentPopup
import app.ui.mvi.fragment.MviFragment
import com.bumptech.glide.request.RequestOptions
import com.kaopiz.kprogresshud.KProgressHUD
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.ui.channel.post.comment.adapter.PostCommentAdapter
import com.altetia.bj.etown.ui.user.home.UserHomeActivity
import javax.inject.Inject
import q.rorbin.badgeview.QBadgeView
import timber.log.Timber

class PostCommentFragment : MviFragment<PostCommentViewState>() {

    companion object {
        const val TAG = "PostCommentFragment"

        /**
         * The bean is stored under "container_info", the key initViews reads back, so both must
         * change together.
         */
        fun newInstance(bean: ContainerBean): PostCommentFragment {
            val args = Bundle()
            args.putParcelable("container_info", bean)
            val fragment = PostCommentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds the container, the comments list and the viewState stream; as a lateinit, reading it
     * before injection throws.
     */
    @Inject lateinit var viewModel: NewsCommentViewModel
    @Inject lateinit var schedulerProvider: SchedulerProvider

    override val layoutId: Int = R.layout.fragment_post_comment

    /**
     * Starts with an empty list; rows arrive only when render passes viewModel.comments in.
     */
    private val adapter by lazy {
        PostCommentAdapter(R.layout.adapter_item_post_comment, ArrayList())
    }

    /**
     * Not cancellable, so the user cannot dismiss it while a submit or praise is running; it is
     * built on first use with the context of that moment.
     */
    private val loadingDialog by lazy {
        KProgressHUD(context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }

    /**
     * Created on the first openCommentDialog call and then reused, so typed text survives between
     * openings until a submission clears it.
     */
    private var commentDialog: CommentPopup? = null

    override fun initViews() {
        super.initViews()
        // The container is null if the arguments lack it; every later read goes through a safe
        // call.
        viewModel.container = arguments?.getParcelable("container_info")
        requireView()
            .findViewById<TextView>(R.id.mTvPostContent)
            .text = viewModel.container?.content1
        requireView()
            .findViewById<TextView>(R.id.mTvNickName)
            .text = viewModel.container?.content2
        // The badge is attached only when count is present, and toInt() gives the number shown, so
        // a count of 12 shows 12 on the comment icon.
        if (viewModel.container?.count != null) {
            val count = viewModel.container?.count!!.toInt()
            QBadgeView(context)
                .bindTarget(requireView().findViewById<ImageView>(R.id.iv_comment_and_go_top))
                .setBadgeNumber(count)
                .setBadgePadding(5.0f, false)
                .setBadgeTextSize(30.0f, false)
                .setBadgeGravity(Gravity.TOP or Gravity.END)
                .setGravityOffset(7.0f, 14.0f, false)
        }
        // The placeholder avatar is also the error image, so a failed load still shows a round
        // default.
        GlideApp.with(this)
            .load(viewModel.container?.imageUrl)
            .apply(
                RequestOptions.circleCropTransform()
                    .placeholder(R.drawable.ic_placeholder_avatar)
                    .error(R.drawable.ic_placeholder_avatar)
            )
            .into(requireView().findViewById<ImageView>(R.id.mIvAvatar))
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            adapter = this@PostCommentFragment.adapter
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun bindObservers() {
        super.bindObservers()
        // The first page load starts as soon as observers are bound.
        viewModel.loadComments(LoadType.Init)
    }

    override fun initListeners() {
        super.initListeners()
        // The position indexes viewModel.comments directly, which works because that list is what
        // the adapter displays.
        adapter.setOnItemChildClickListener { _, view, position ->
            val posterInfo = viewModel.comments[position]
            when (view.id) {
                R.id.avatar, R.id.pingLun_Name -> {
                    // Opens the commenter's home page, passing the author id, cover and name as a
                    // new container bean.
                    UserHomeActivity.start(
                        activity!!,
                        ContainerBean(
                            "",
                            id = posterInfo.createBy,
                            imageUrl = posterInfo.createUserCover,
                            title = posterInfo.createUserName
                        )
                    )
                }
                R.id.zan -> {
                    // A comment can be praised only once; an already praised row just shows a
                    // toast.
                    if (posterInfo.praiseState) {
                        ToastUtils.showToast("您已经点过赞了", false)
                        return@setOnItemChildClickListener
                    }
                    // The position is sent along so the PraiseSucceeded event can update that
                    // exact row.
                    viewModel.praiseComment(
                        position,
                        posterInfo.id,
                        posterInfo.contentTitle,
                        posterInfo.createBy
                    )
                }
                else -> {
                }
            }
        }
        // AutoDispose ends the subscription with the lifecycle, and observeOn keeps render on the
        // main thread.
        viewModel.viewState.observeOn(schedulerProvider.main)
            .`as`<ObservableSubscribeProxy<PostCommentViewState>>(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe(::render)
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            viewModel.loadComments(LoadType.Refresh)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnLoadMoreListener {
            viewModel.loadComments(LoadType.LoadMore)
        }
        requireView()
            .findViewById<ImageView>(R.id.iv_comment_and_go_top)
            .clicks()
            .`as`<ObservableSubscribeProxy<Unit>>(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe {
                // The comment badge icon doubles as a scroll-to-top button.
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).smoothScrollToPosition(0)
            }
        requireView()
            .findViewById<TextView>(R.id.tv_comment)
            .clicks()
            .`as`<ObservableSubscribeProxy<Unit>>(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe {
                // Logged-out users get no feedback; the tap is silently ignored.
                if (!SessionManager.isLoggedIn()) return@subscribe
                // A set comment flag other than "1" closes the container for comments
                val type1 = viewModel.container?.isComment
                // A null or empty flag still allows commenting; for example "0" shows the closed
                // toast, while "1" or null opens the popup.
                if (!type1.isNullOrEmpty() && viewModel.container?.isComment != "1") {
                    ToastUtils.showToast("暂不可评论", false)
                    return@subscribe
                }
                openCommentDialog()
            }
    }

    override fun render(state: PostCommentViewState) {
        // render can arrive after detachment, when requireView would throw.
        if (!isAdded) return
        val isLoading = state.isLoading
        // Both gestures are disabled while loading so a second request cannot overlap the one in
        // flight.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(isLoading.not())
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(isLoading.not())
        if (isLoading) {
            adapter.setEmptyView(
                R.layout.state_channel_data_loading,
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
            )
        }
        // Refresh and load-more errors stop their spinner as failed, message errors show a toast,
        // and any other error shows the disconnected view.
        state.error?.let {
            Timber.e(it)
            when (it) {
                is Errors.RefreshError -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh(false)
                }
                is Errors.LoadMoreError -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore(false)
                }
                is Errors.SimpleMessageError -> {
                    ToastUtils.showToast(it.msg)
                }
                else -> {
                    adapter.setEmptyView(
                        R.layout.state_network_disconnected,
                        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
                    )
                }
            }
        }
        // States without a uiEvent change only the loading and error parts above.
        val locked = state.uiEvent ?: return
        when (locked) {
            is CommentEvent.Empty -> {
                // With no comments, both spinners stop and load-more is switched off, since there
                // is nothing to page.
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                adapter.setEmptyView(
                    R.layout.state_comment_data_empty,
                    requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
                )
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)
            }
            is CommentEvent.DataReplaced -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                // A refresh swaps the whole list for the view model's current comments.
                adapter.replaceData(viewModel.comments)
            }
            is CommentEvent.PartialPage -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                // A short first page means no later page exists, so load-more is marked finished.
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setNoMoreData(true)
                adapter.setNewData(viewModel.comments)
            }
            is CommentEvent.FullMore -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                adapter.setNewData(viewModel.comments)
            }
            is CommentEvent.EmptyMore -> {
                // An empty next page ends paging without touching the list.
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMoreWithNoMoreData()
            }
            is CommentEvent.ShowLoading -> {
                loadingDialog.show()
            }
            is CommentEvent.ErrorMessage -> {
                loadingDialog.dismiss()
                ToastUtils.showToast(locked.message, false)
            }
            is CommentEvent.CommentSubmitted -> {
                loadingDialog.dismiss()
                // The popup input is cleared only here, after the server accepts the comment, and
                // the list reloads from the first page; the toast adds that the comment awaits
                // review.
                commentDialog?.commentInput?.setText("")
                viewModel.loadComments(LoadType.Init)
                ToastUtils.showToast("${locked.message}，请等待审核", false)
            }
            is CommentEvent.PraiseSucceeded -> {
                loadingDialog.dismiss()
                ToastUtils.showToast(locked.message, false)
                // The row is updated in place rather than reloaded: a praise count of 4 becomes 5
                // and the state turns true, then only that item is redrawn.
                viewModel.comments[locked.position].apply {
                    praiseNum++
                    praiseState = true
                }
                adapter.notifyItemChanged(locked.position)
            }
            is CommentEvent.OperationFailed -> {
                loadingDialog.dismiss()
                ToastUtils.showToast(locked.message, false)
            }
        }
    }

    private fun openCommentDialog() {
        if (commentDialog == null) {
            commentDialog = CommentPopup(context!!)
            // The popup resizes for the soft keyboard and opens it focused on the comment field.
            commentDialog!!.setAdjustInputMethod(true)
                .setAutoShowInputMethod(commentDialog!!.findViewById<EditText>(R.id.et_discuss), true)
            commentDialog!!.callback = (object : StringCallback {
                override fun onResult(s: String?) {
                    // Empty input keeps the popup open with a prompt; otherwise the popup closes
                    // and the text is posted, leaving the input text in place until
                    // CommentSubmitted.
                    if (s.isNullOrEmpty()) {
                        ToastUtils.showToast("请输入评论内容")
                        return
                    } else {
                        commentDialog?.dismiss()
                        viewModel.postComment(s)
                    }
                }
            })
        }
        commentDialog!!.showPopupWindow()
    }

}
