/*
 * Runs a keyword search over news or posts against SearchViewModel; the type extra chooses which.
 * initView copies the extras into the view model and picks the result adapter. binds subscribes
 * render to the view state and wires up input, paging and the post actions. processLogic starts
 * the view model's load and searches any keyword that was passed in. Both result adapters wrap
 * lists owned by the view model, so render mostly just notifies them after an event, and praise
 * and share counts are changed in place in those lists.
 */
package com.altetia.bj.etown.ui.search

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.common.callback.StringCallback
import app.feed.state.SearchViewModel
import app.feed.state.SearchViewState
import app.feed.state.UiEvent
import app.prefs.ShareDialog
import app.prefs.ToastUtils
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import app.ui.container.CommentPopup
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.ui.channel.news.adapter.ChannelNewsAdapter
import com.altetia.bj.etown.ui.channel.plate.post.PlatePostAdapter
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.github.valnotec.base.view.activity.BaseActivity
import com.kaopiz.kprogresshud.KProgressHUD
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.uber.autodispose.autoDisposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_search.*
import timber.log.Timber

/**
 * Search: type 1 searches news and shows the hot words, type 2 searches posts and shows the hot
 * searches; both result lists page on pull-up, and post results can be praised, commented on and
 * shared.
 */
class SearchActivity : BaseActivity<SearchViewState>() {

    companion object {
        const val EXTRA_TYPE = "extra_search_type"
        const val EXTRA_KEYWORD = "extra_search_keyword"

        /**
         * Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. A null or empty
         * keyword opens the screen without searching.
         */
        fun start(context: Context, type: Int, keyword: String? = null) {
            val intent = Intent(context, SearchActivity::class.java)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_KEYWORD, keyword)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var presenter: SearchViewModel

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    override val layoutId: Int
        get() = R.layout.activity_search

    private val loadingView by lazy {
        KProgressHUD.create(this)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
    }

    private val wordAdapter by lazy { SearchWordAdapter(arrayListOf()) }
    /**
     * Both adapters wrap the view model's own lists, so later changes to those lists appear after
     * a notify call, with nothing copied.
     */
    private val newsAdapter by lazy { ChannelNewsAdapter(presenter.getNewsItemsList()) }
    private val postAdapter by lazy {
        PlatePostAdapter(R.layout.provider_item_community_post_content, presenter.getPostsList())
    }
    private var commentDialog: CommentPopup? = null

    /**
     * Any searchType other than MODE_POSTS counts as news mode, including the MODE_NEWS default
     * used when the extra is missing.
     */
    private val isPostMode: Boolean
        get() = presenter.searchType == SearchViewModel.MODE_POSTS

    override fun initView() {
        super.initView()
        // Must run before the hint and adapter are chosen below, because isPostMode reads
        // searchType.
        presenter.searchType = intent.getIntExtra(EXTRA_TYPE, SearchViewModel.MODE_NEWS)
        presenter.searchKeyword = intent.getStringExtra(EXTRA_KEYWORD)
        mEtSearch.hint = if (isPostMode) "搜索帖子" else "搜索新闻"
        mRvHotWords.layoutManager = LinearLayoutManager(this)
        mRvHotWords.adapter = wordAdapter
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        (mRecyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        mRecyclerView.adapter = if (isPostMode) postAdapter else newsAdapter
        // Pull-to-refresh is never turned on here. Load-more stays off until showResults finds at
        // least one result.
        mRefreshLayout.setEnableRefresh(false)
        mRefreshLayout.setEnableLoadMore(false)
    }

    override fun binds() {
        super.binds()
        presenter.getViewState()
            .observeOn(schedulerProvider.ui())
            .autoDisposable(scopeProvider)
            .subscribe(::render)

        mIvBack.setOnClickListener { finish() }
        mTvSearch.setOnClickListener { search(mEtSearch.text.toString()) }
        // The key event is null for soft-keyboard actions, hence the safe call. Returning true
        // consumes the action.
        mEtSearch.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                search(mEtSearch.text.toString())
                true
            } else false
        }
        // A tapped word is put in the box and then searched like typed input: it is trimmed, and
        // an empty word is rejected.
        wordAdapter.setOnItemClickListener { _, _, position ->
            val word = wordAdapter.data[position]
            mEtSearch.setText(word)
            search(word)
        }
        mRefreshLayout.setOnLoadMoreListener {
            // Paging uses the last submitted keyword, not the text in the box, so editing the box
            // without searching does not change what the next page loads.
            presenter.searchKeyword?.let { presenter.search(LoadType.LoadMore, it) }
        }
        postAdapter.setOnItemClickListener { _, _, position ->
            val post = presenter.getPostsList()[position]
            ContainerActivity.start(this, ContainerBean("PostDetailFragment", id = post.id, count = post.commentNum))
        }
        postAdapter.setOnItemChildClickListener { _, view, position ->
            val post = presenter.getPostsList()[position]
            // Every child action needs a signed-in user. Without one the login screen opens and no
            // request is sent.
            if (!SessionManager.isLoggedIn) {
                ContainerActivity.start(this, ContainerBean("LoginFragment"))
                return@setOnItemChildClickListener
            }
            when (view.id) {
                R.id.mTvThumbUp -> {
                    // A post already praised is not sent again. The praise flag is set locally
                    // when InsertPraiseSuccess arrives.
                    if (post.praise) ToastUtils.showToast("您已经点过赞了", false)
                    else presenter.insertPraise(position, post.id, post.content, post.postUser)
                }
                R.id.mTvComment -> showCommentInput(post.id, position)
                R.id.mTvShare -> {
                    // The share is recorded before the dialog opens, so it counts even if the user
                    // cancels the dialog. InsertShareSuccess then raises shareNum by one.
                    presenter.insertShare(post.id, post.content, position)
                    val web = UMWeb("https://app.example/postInfo.html?id=${post.id}&type=share")
                    web.title = post.content
                    web.setDescription(post.content)
                    // The post's first photo becomes the share thumbnail; a post without photos
                    // uses the launcher icon.
                    web.setThumb(
                        if (post.photoList.isNotEmpty()) UMImage(this, post.photoList.first())
                        else UMImage(this, R.mipmap.ic_launcher)
                    )
                    ShareDialog.showShareDialog(this as AppCompatActivity, web)
                }
            }
        }
    }

    override fun processLogic() {
        super.processLogic()
        // A keyword from the intent is searched right after load is requested. Once results
        // arrive, showResults hides the word list.
        presenter.load()
        val keyword = presenter.searchKeyword
        if (!keyword.isNullOrEmpty()) {
            mEtSearch.setText(keyword)
            search(keyword)
        }
    }

    private fun search(input: String) {
        // For example, "  park " is searched as "park"; empty or all-space input only shows a
        // toast and keeps the previous keyword.
        val keyword = input.trim()
        if (keyword.isEmpty()) {
            ToastUtils.showToast("请输入搜索内容")
            return
        }
        // Stored before searching, so load-more pages use this keyword.
        presenter.searchKeyword = keyword
        presenter.search(LoadType.Init, keyword)
    }

    private fun showWords(words: List<String>) {
        wordAdapter.setNewData(words.toMutableList())
    }

    private fun showResults(empty: Boolean) {
        // The word list is hidden here, and this activity does not show it again.
        mRvHotWords.visibility = View.GONE
        mRefreshLayout.visibility = View.VISIBLE
        mTvEmpty.visibility = if (empty) View.VISIBLE else View.GONE
        // With no results load-more is turned off, so a pull-up cannot ask for another page of an
        // empty search.
        mRefreshLayout.setEnableLoadMore(!empty)
    }

    override fun render(state: SearchViewState) {
        Timber.d("render with state = [$state]")
        // state.target decides the blocking spinner, which is shown or dismissed on every state.
        if (state.target) loadingView.show() else loadingView.dismiss()
        // Errors are handled before the event, so a state that carries both shows the error and
        // still applies its event.
        state.errors?.let {
            when (it) {
                is Errors.RequestHotWordsError -> ToastUtils.showToast("热词加载失败")
                is Errors.RefreshError -> mRefreshLayout.finishRefresh(false)
                is Errors.LoadMoreError -> mRefreshLayout.finishLoadMore(false)
                is Errors.SimpleMessageError -> ToastUtils.showToast(it.msg)
                else -> ToastUtils.showToast("搜索失败")
            }
        }
        when (val event = state.uiEvent) {
            // The hot words (news) arrived.
            is UiEvent.LoadNewsInitLoading -> showWords(presenter.getHotWordsList().map { it.word })
            // The hot searches (posts) arrived.
            is UiEvent.LoadNewsMoreLoading -> showWords(presenter.getHotSearchesList().map { it.word })
            is UiEvent.LoadNewsInitSuccess -> {
                showResults(false)
                // Resets the adapter to the view model's list for the first page. setNoMoreData
                // tells the footer whether a next page exists.
                newsAdapter.setNewData(presenter.getNewsItemsList())
                mRefreshLayout.setNoMoreData(event.noMoreData)
            }
            is UiEvent.LoadNewsMoreSuccess -> {
                // The adapter already wraps the shared list, so a full notify shows the new page
                // without calling setNewData.
                newsAdapter.notifyDataSetChanged()
                if (event.noMoreData) mRefreshLayout.finishLoadMoreWithNoMoreData() else mRefreshLayout.finishLoadMore()
            }
            // No news matched.
            is UiEvent.LoadPostInitLoading -> {
                // Resets the news adapter to the view model's list, then shows the empty text with
                // load-more turned off.
                newsAdapter.setNewData(presenter.getNewsItemsList())
                showResults(true)
            }
            is UiEvent.LoadPostInitSuccess -> {
                showResults(false)
                // Same flow as the news results, but for the post adapter.
                postAdapter.setNewData(presenter.getPostsList())
                mRefreshLayout.setNoMoreData(event.noMoreData)
            }
            is UiEvent.LoadPostMoreSuccess -> {
                postAdapter.notifyDataSetChanged()
                if (event.noMoreData) mRefreshLayout.finishLoadMoreWithNoMoreData() else mRefreshLayout.finishLoadMore()
            }
            // No post matched.
            is UiEvent.LoadPostMoreLoading -> {
                postAdapter.setNewData(presenter.getPostsList())
                showResults(true)
            }
            is UiEvent.InsertCommentLoading -> Unit
            is UiEvent.InsertCommentSuccess -> {
                // The input is cleared and closed only on success, so after a failed comment the
                // typed text stays for a retry.
                commentDialog?.commentInput?.setText("")
                commentDialog?.dismiss()
                ToastUtils.showToast("${event.msg}，请等待审核", false)
            }
            is UiEvent.InsertCommentError -> ToastUtils.showToast(event.msg, false)
            is UiEvent.InsertPraiseSuccess -> {
                ToastUtils.showToast(event.msg, false)
                // The count and flag change locally, without a reload, on the post at the position
                // that was sent with the request.
                presenter.getPostsList()[event.position].apply {
                    praiseNum += 1
                    praise = true
                }
                postAdapter.notifyItemChanged(event.position)
            }
            is UiEvent.InsertPraiseError -> ToastUtils.showToast(event.msg, false)
            is UiEvent.InsertShareSuccess -> {
                // Only the local share count changes; the row is redrawn from the updated list
                // entry.
                presenter.getPostsList()[event.position].apply { shareNum += 1 }
                postAdapter.notifyItemChanged(event.position)
            }
            is UiEvent.InsertShareError -> Timber.d("share not recorded: ${event.msg}")
            null -> Unit
        }
    }

    private fun showCommentInput(postId: String, position: Int) {
        // A single popup is created on first use and reused after that.
        if (commentDialog == null) {
            commentDialog = CommentPopup(this).apply {
                setAdjustInputMethod(true).setAutoShowInputMethod(findViewById<EditText>(R.id.et_discuss), true)
            }
        }
        // The callback is replaced on every open, so the comment goes to the post that was just
        // tapped.
        commentDialog?.callback = object : StringCallback {
            override fun onResult(data: String?) {
                // Only null or empty text is rejected here; text made only of spaces passes this
                // check.
                if (data.isNullOrEmpty()) {
                    ToastUtils.showToast("请输入评论内容")
                    return
                }
                presenter.insertComment(postId, data, position)
            }
        }
        commentDialog?.showPopupWindow()
    }
}
