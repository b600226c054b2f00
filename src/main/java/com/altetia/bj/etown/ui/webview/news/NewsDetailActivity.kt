package com.altetia.bj.etown.ui.webview.news

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.callback.StringCallback
import app.di.HOST_URL
import app.news.comment.item.CommentMultipleEntity
import app.news.detail.comment.ImageBridge
import app.news.detail.comment.NewsDetailCommentViewModel
import app.news.detail.comment.NewsDetailEvent
import app.news.detail.comment.NewsDetailViewState
import app.prefs.ShareDialog
import app.prefs.ToastUtils
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import app.ui.container.CommentPopup
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.github.valnotec.base.view.activity.BaseActivity
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.uber.autodispose.autoDisposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_news_detail.*
import timber.log.Timber

/**
 * News ("1") or live ("2") detail: the article as a web page whose images open the photo browser
 * through [ImageBridge], the collect toggle, related news and the comments with load-more, writing
 * and praising a comment, and sharing.
 */
class NewsDetailActivity : BaseActivity<NewsDetailViewState>() {

    companion object {
        const val EXTRA_NEWS_DETAIL = "extra_news_detail"

        /** The JS name the article page reaches [ImageBridge] under. */
        const val IMAGE_BRIDGE = "imageBridge"

        val launcher: Companion
            get() = this

        fun start(context: Context, bean: NewsDetailBean) {
            val intent = Intent(context, NewsDetailActivity::class.java)
            intent.putExtra(EXTRA_NEWS_DETAIL, bean)
            // Push handlers and adapters may start it from a non-activity context.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun launch(context: Context, bean: NewsDetailBean) = start(context, bean)

        /**
         * The article page: the server root serves it by id and type. The root is HOST_URL, or the
         * base URL setting Retrofit reads (etown.base.url) without "app/" when that is set.
         */
        fun articleUrl(bean: NewsDetailBean): String {
            val host = System.getProperty("etown.base.url")?.removeSuffix("app/") ?: HOST_URL
            return "${host}newsDetail.html?id=${bean.id}&type=${bean.type}"
        }
    }

    @Inject
    lateinit var viewModel: NewsDetailCommentViewModel

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    override val layoutId: Int
        get() = R.layout.activity_news_detail

    private val adapter by lazy { NewsCommentAdapter(viewModel.items) }

    private var commentDialog: CommentPopup? = null

    override fun initView() {
        super.initView()
        // Push and deep-link callers hand an empty title: collect and share send the app name instead.
        viewModel.newsDetail = intent.getParcelableExtra<NewsDetailBean>(EXTRA_NEWS_DETAIL)
            ?.let { if (it.title.isEmpty()) it.copy(title = getString(R.string.app_name)) else it }
        mTvTitle.text = viewModel.newsDetail?.title ?: ""
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        mRefreshLayout.setEnableRefresh(false)
        initWebView()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun initWebView() {
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.domStorageEnabled = true
        mWebView.addJavascriptInterface(ImageBridge(this), IMAGE_BRIDGE)
        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                // Every image reports its URL, and a tap opens the browser on it.
                view.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');" +
                        "for(var i=0;i<imgs.length;i++){$IMAGE_BRIDGE.addImageUrl(imgs[i].src);" +
                        "imgs[i].onclick=function(){$IMAGE_BRIDGE.showImage(this.src);};}})()")
            }
        }
        viewModel.newsDetail?.let { mWebView.loadUrl(articleUrl(it)) }
    }

    override fun binds() {
        super.binds()
        viewModel.getViewState()
            .observeOn(schedulerProvider.ui())
            .autoDisposable(scopeProvider)
            .subscribe(::render)

        mIvBack.setOnClickListener { finish() }
        mRefreshLayout.setOnLoadMoreListener { viewModel.loadComments(LoadType.LoadMore) }
        mIvCollect.setOnClickListener {
            if (checkLogin()) viewModel.toggleCollect()
        }
        mTvWriteComment.setOnClickListener {
            if (checkLogin()) showCommentInput()
        }
        mIvShare.setOnClickListener { share() }
        adapter.setOnItemChildClickListener { _, view, position ->
            val comment = viewModel.items.getOrNull(position)?.comment ?: return@setOnItemChildClickListener
            if (view.id == R.id.zan && checkLogin()) {
                if (comment.praiseState) {
                    ToastUtils.showToast("您已经点过赞了", false)
                } else {
                    viewModel.praiseComment(position, comment.id, comment.content, comment.createBy)
                }
            }
        }
    }

    override fun processLogic() {
        super.processLogic()
        viewModel.fetchInteractState()
        viewModel.loadComments(LoadType.Init)
    }

    override fun render(state: NewsDetailViewState) {
        Timber.d("render with state = [$state]")
        state.error?.let {
            when (it) {
                is Errors.RefreshError -> mRefreshLayout.finishRefresh(false)
                is Errors.LoadMoreError -> mRefreshLayout.finishLoadMore(false)
                is Errors.SimpleMessageError -> ToastUtils.showToast(it.msg)
                else -> mRefreshLayout.finishLoadMore(false)
            }
        }
        when (val event = state.event) {
            is NewsDetailEvent.Loading -> {
                mRefreshLayout.finishLoadMore()
                adapter.setNewData(viewModel.items)
            }
            is NewsDetailEvent.Dismiss -> mRefreshLayout.finishLoadMoreWithNoMoreData()
            is NewsDetailEvent.Retry -> showCollected()
            is NewsDetailEvent.InsertCollectSuccess -> {
                ToastUtils.showToast(event.msg, false)
                showCollected()
            }
            is NewsDetailEvent.DeleteCollectSuccess -> {
                ToastUtils.showToast(event.msg, false)
                showCollected()
            }
            is NewsDetailEvent.InsertCollectError -> ToastUtils.showToast(event.msg, false)
            is NewsDetailEvent.DeleteCollectError -> ToastUtils.showToast(event.msg, false)
            is NewsDetailEvent.InsertCommentSuccess -> {
                commentDialog?.commentInput?.setText("")
                commentDialog?.dismiss()
                // A new comment waits for review, so the list is not changed.
                ToastUtils.showToast("${event.msg}，请等待审核", false)
            }
            is NewsDetailEvent.InsertCommentError -> ToastUtils.showToast(event.msg, false)
            is NewsDetailEvent.InsertPraiseSuccess -> {
                ToastUtils.showToast(event.msg, false)
                // The server now counts the praise; the list is read again to show it.
                viewModel.loadComments(LoadType.Init)
            }
            is NewsDetailEvent.InsertPraiseError -> ToastUtils.showToast(event.msg, false)
            is NewsDetailEvent.Close, null -> Unit
        }
    }

    private fun showCollected() {
        mIvCollect.setImageResource(
            if (viewModel.isCollected()) R.drawable.ic_collect_state_checked else R.drawable.ic_collect_state_normal
        )
    }

    /** Logged-out users are sent to the login page instead. */
    private fun checkLogin(): Boolean {
        if (SessionManager.isLoggedIn) return true
        ContainerActivity.start(this, ContainerBean("LoginFragment"))
        return false
    }

    private fun showCommentInput() {
        if (commentDialog == null) {
            commentDialog = CommentPopup(this).apply {
                setAdjustInputMethod(true).setAutoShowInputMethod(findViewById<EditText>(R.id.et_discuss), true)
                callback = object : StringCallback {
                    override fun onResult(data: String?) {
                        if (data.isNullOrEmpty()) {
                            ToastUtils.showToast("请输入评论内容")
                            return
                        }
                        viewModel.postComment(data)
                    }
                }
            }
        }
        commentDialog?.showPopupWindow()
    }

    private fun share() {
        val detail = viewModel.newsDetail ?: return
        // The share is recorded first (logged-in users only), then the dialog opens.
        viewModel.shareNews()
        val web = UMWeb(articleUrl(detail))
        web.title = detail.title
        web.setDescription(detail.title ?: "")
        web.setThumb(UMImage(this, R.mipmap.ic_launcher))
        ShareDialog.showShareDialog(this, web)
    }

    override fun onDestroy() {
        mWebView.removeJavascriptInterface(IMAGE_BRIDGE)
        mWebView.destroy()
        super.onDestroy()
    }
}
