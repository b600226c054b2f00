/*
 * Loads a channel's news feed into a flat list of typed entries and publishes loading, error and
 * list events as view state. Callers set channelId, channelType and index, then call
 * loadWithBanners or fetchNewsList; loadWithBanners may first fetch banner ads into adList.
 * fetchNewsList turns each repository result into a state change, and on success applyResponse
 * rebuilds or extends items, mixing in ads and channel-specific entries. State lives in a
 * BehaviorSubject exposed through observeViewState, while items, adList and the paging counters
 * are mutable state kept across calls and read by callers through getItems and adList.
 */
package app.channel.news.ui

import app.community.repo.CommunityRepository2
import app.data.result.Result
import app.home.provider.NewsMultipleEntity
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.network.ResultFactory.create as commonTransformer
import app.prefs.ShareActivities
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import app.welcome.data.WelcomeRepository
import com.uber.autodispose.autoDisposable
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.entity.ActiveEntity
import com.altetia.bj.etown.model.entity.BannerAdEntity
import com.altetia.bj.etown.model.resp.BannerAdResp
import com.altetia.bj.etown.model.resp.ChannelNewsResp
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class ChannelNewsViewModel(private val repository: WelcomeRepository,
                           private val contentRepo: CommunityRepository2,
                           private val schedulerProvider: SchedulerProvider) : ScopedLifecycleViewModel() {

    /**
     * Starts with the idle state, so a new observer gets a value at once and the non-null value
     * checks below find one.
     */
    private val viewStateSubject: BehaviorSubject<ChannelNewsViewState> = BehaviorSubject.createDefault(ChannelNewsViewState.idle())

    /**
     * The JvmName renames keep the property accessors from clashing on the JVM with the explicit
     * getChannelId/setChannelId style methods declared below.
     */
    @get:JvmName("channelIdValue") @set:JvmName("channelIdValue") var channelId: String? = null
    @get:JvmName("channelTypeValue") @set:JvmName("channelTypeValue") var channelType: Int? = null

    @get:JvmName("indexValue") @set:JvmName("indexValue") var index: Int? = null

    @get:JvmName("itemsValue") val items: ArrayList<NewsMultipleEntity> = ArrayList()

    fun getChannelId(): String? = channelId
    fun setChannelId(value: String?) { channelId = value }
    fun getChannelType(): Int? = channelType
    fun setChannelType(value: Int?) { channelType = value }
    fun setIndex(value: Int?) { index = value }
    fun getItems(): ArrayList<NewsMultipleEntity> = items
    val adList: ArrayList<BannerAdEntity> = ArrayList()

    /**
     * Start row sent for the next LoadMore request, that is the number of news entries received
     * since the last non-LoadMore load.
     */
    private var loadedCount: Int = 0

    /**
     * Running count of news entries since the last reset, not reset on LoadMore, so ad slots keep
     * counting across pages.
     */
    private var newsCount: Int = 0

    /**
     * Position in adList of the next ad to insert.
     */
    private var adIndex: Int = 0


    /**
     * Because the state is a data class, distinctUntilChanged drops a state equal to the one just
     * emitted.
     */
    fun observeViewState(): Observable<ChannelNewsViewState> = viewStateSubject.hide().distinctUntilChanged()


    /**
     * The banner request depends on the index property, not the index parameter. Whether the ad
     * call completes or fails, the news list is fetched afterwards, so ads are in adList before
     * applyResponse looks at them.
     */
    fun loadWithBanners(loadType: LoadType, index: Int) {
        //index 为 0 且非该频道时 请求推荐位
        if (this.index == 0 && channelId != "d40432d1021e443584de85b39b27e2f1") {
            contentRepo.getBannerAds(2)
                    .autoDisposable(this)
                    .subscribe(object : Observer<BannerAdResp> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onComplete() {
                            fetchNewsList(loadType)
                        }

                        override fun onNext(adResp: BannerAdResp) {
                            // An empty response keeps the previous ads rather than clearing them.
                            if (!adResp.data.isEmpty()) {
                                adList.clear()
                                adList.addAll(adResp.data)
                            }
                        }

                        override fun onError(e: Throwable) {
                            fetchNewsList(loadType)
                        }

                    })
        } else {
            fetchNewsList(loadType)
        }
    }

    /**
     * Sends the ids of news entries found among the first 8 list positions as one string, each id
     * followed by a comma. Positions holding ads or actives count toward the 8, so fewer ids may
     * be sent.
     */
    fun reportVisibleIds() {
        if (items.isEmpty()) return
        val builder = StringBuilder()
        //只取前 8 条
        run loop@{
            items.forEachIndexed { index, multipleEntity ->
                if (index >= 8) return@loop
                if (multipleEntity.newsData != null) {
                    builder.append(multipleEntity.newsData!!.id)
                    builder.append(",")
                }

            }
        }
        repository.fetchNewsDetails(builder.toString())
                .autoDisposable(this)
                .subscribe({
                    Timber.d("onNext() with $it")
                }, {
                    Timber.e("onError() with $it")
                })
    }


    fun fetchNewsList(loadType: LoadType) {
        if (channelId == null) return
        // LoadMore continues from loadedCount, while Init and Refresh start from row 0.
        loadDataList2(if (loadType == LoadType.LoadMore) loadedCount else 0)
                .compose(commonTransformer())
                .map { either ->
                    when (either) {
                        is arrow.core.Either.Right -> Result.success(either.b)
                        is arrow.core.Either.Left -> Result.failure(either.a)
                    }
                }
                .startWith(Result.loading())
                .startWith(Result.empty())
                .onErrorReturn { Result.failure(it) }
                .autoDisposable(this)
                .subscribe({
                    when (it) {
                        is Result.Success -> {
                            applyResponse(loadType, it.data)
                        }
                        is Result.Failure -> publishError(loadType, it.error)
                        is Result.Empty -> {
                            val currentState = viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${ChannelNewsViewState::class.java}> not contain value.")
                            // Only an Init load shows the loading indicator. Refresh and LoadMore
                            // clear error and event but keep isLoading as it was.
                            viewStateSubject.onNext(currentState.copy(isLoading = loadType == LoadType.Init, error = null, uiEvent = null))
                        }
                    }
                    Timber.d("requestNewsList() -> ${viewStateSubject.value}")
                }) {
                    it.printStackTrace()
                    publishError(loadType, it)
                }
    }

    private fun publishError(loadType: LoadType, cause: Throwable) {
        val currentState = viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${ChannelNewsViewState::class.java}> not contain value.")
        // An Init failure keeps its real cause for display, while Refresh and LoadMore failures
        // become fixed Errors values.
        val error = when (loadType) {
            LoadType.Init -> cause
            LoadType.Refresh -> Errors.RefreshError
            LoadType.LoadMore -> Errors.LoadMoreError
        }
        viewStateSubject.onNext(currentState.copy(error = error, isLoading = false, uiEvent = null))
    }

    /**
     * channelId!! holds because the only caller, fetchNewsList, returns early when channelId is
     * null. Type 2 (CHANNEL_TYPE_LIST) uses a different endpoint.
     */
    private fun loadDataList2(startRow: Int): Flowable<arrow.core.Either<Errors, ChannelNewsResp>> {
        return if (channelType == 2) {
            repository.fetchChannelNewsList(this.channelId!!, startRow)
        } else {
            repository.fetchChannelNews(this.channelId!!, startRow)
        }
    }


    private fun applyResponse(loadType: LoadType, resp: ChannelNewsResp) {
        // Non-LoadMore loads rebuild the list from scratch, so the counters that place ads restart
        // too.
        if (loadType != LoadType.LoadMore) {
            items.clear()
            newsCount = 0
            adIndex = 0
        }
        if (ShareActivities.isTopEnabled() && loadType != LoadType.LoadMore
                && channelId == "7896d25d4f0f40198acc61bff0b61359") {
            items.add(NewsMultipleEntity(13, active = ShareActivities.createCouponActive()))
        }

        // Only the first top-news entry is shown.
        if (!resp.topNews.isNullOrEmpty()) {
            items.add(NewsMultipleEntity(1, resp.topNews.first()))
        }

        // These channel-specific entries go in once, above the stick news, and are not repeated on
        // later pages.
        if (loadType != LoadType.LoadMore) {
            when (channelId) {
                "7896d25d4f0f40198acc61bff0b61359" ->
                    items.add(NewsMultipleEntity(12,
                            active = ActiveEntity(
                                    "http://www.promo.example/project",
                                    "点击进入",
                                    true,
                                    "http://www.promo.example/images/banner.jpg",
                                    "战疫金盾，高效防控",
                                    true)))

                "291c26d8d50f4ca4939edecb70f99e1d" ->
                    items.add(NewsMultipleEntity(14,
                            active = ActiveEntity(
                                    "http://www.promo.example/project",
                                    "点击进入",
                                    true,
                                    "http://www.promo.example/images/banner.jpg",
                                    "战疫金盾，高效防控",
                                    true)))
            }
        }

        if (!resp.stickNews.isNullOrEmpty()) {
            resp.stickNews.forEach {
                items.add(NewsMultipleEntity(2, it))
            }
        }

        if (!resp.newsPoList.isNullOrEmpty()) {
            resp.newsPoList.forEach { entity ->
                newsCount++
                Timber.d("mIndex = [${index}], mChannelType = [${channelType}], mAdList = [${adList.size}], positionCondition -> [${(newsCount + 1) % 4 == 0}]")
                //index 为 0 且 channelType 为 1 时，每 4 条插入一条广告
                if (index == 0 && channelType == 1 && !adList.isNullOrEmpty()) {
                    // newsCount is already incremented, so the slots fall at newsCount 3, 7, 11
                    // and so on: with newsCount 3, 4 % 4 is 0 and an ad goes in before the third
                    // news entry.
                    if ((newsCount + 1) % 4 == 0 && adIndex < adList.size) {
                        Timber.i("newsPosition = [$newsCount], adIndex = [$adIndex]")
                        // adIndex advances only for position ids "1" and "2"; with any other value
                        // the same ad is tried again at the next slot.
                        when (adList[adIndex].advertPositionId) {
                            "1" -> {
                                Timber.i("添加通栏活动数据")
                                items.add(NewsMultipleEntity(10, banner = adList[adIndex]))
                                adIndex++
                            }
                            "2" -> {
                                Timber.i("添加带标题活动数据")
                                items.add(NewsMultipleEntity(9, banner = adList[adIndex]))
                                adIndex++
                            }
                        }
                    }
                }
                // Entry type: activeType "Active" gives 7 and video gives 8. Otherwise a cover
                // listing several comma-separated images, for example "a.jpg,b.jpg", gives 4, and
                // a single image gives 3.
                val type = when {
                    entity.activeType == "Active" -> 7
                    entity.type == "video" -> 8
                    else -> if (entity.cover.split(",").size > 1) {
                        4
                    } else {
                        3
                    }
                }
                items.add(NewsMultipleEntity(type, entity))
            }

            if (ShareActivities.isPromoEnabled() && loadType != LoadType.LoadMore && channelId == "7896d25d4f0f40198acc61bff0b61359") {
                // Added after the news so it lands at index 3, or at the end when the list is
                // shorter.
                items.add(minOf(3, items.size), NewsMultipleEntity(15, active = ShareActivities.createDragonBoatActive()))
            }

            //添加活动
            if (SessionManager.instance().adItems != null && loadType != LoadType.LoadMore && channelId == "7896d25d4f0f40198acc61bff0b61359") {
                if (SessionManager.instance().adItems!!.size > 0) {
                    for (i in 0 until SessionManager.instance().adItems!!.size) {
                        val adItem = SessionManager.instance().adItems!![i]
                        val posList = adItem.posList
                        if (posList != null) {
                            val activesEntity = ShareActivities.createFromAdItem(adItem)
                            // Each posList is clamped to the list size. Items are inserted in
                            // order, so an earlier insert shifts the positions of entries placed
                            // later.
                            items.add(minOf(posList, items.size), NewsMultipleEntity(16, active = activesEntity))
                        }
                    }
                }
            }

            // loadedCount changes only when the page held news; an empty LoadMore page leaves it
            // unchanged.
            if (loadType == LoadType.LoadMore) {
                loadedCount += resp.newsPoList.size
            } else {
                loadedCount = resp.newsPoList.size
            }
        }

        val uiEvent = when (loadType) {
            LoadType.Init -> {
                // Init reports Empty only when nothing at all was added, including actives and
                // stick news.
                if (items.isEmpty()) ListState.Empty else ListState.Loaded
            }
            LoadType.Refresh -> ListState.Loaded
            LoadType.LoadMore -> {
                // An empty LoadMore page signals there is no more data.
                if (resp.newsPoList.isNullOrEmpty()) ListState.Completed else ListState.Refreshed
            }
        }
        val state = viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${ChannelNewsViewState::class.java}> not contain value.")
        viewStateSubject.onNext(state.copy(
                isLoading = false,
                error = null,
                uiEvent = uiEvent))
    }

    companion object {
        const val CHANNEL_TYPE_NEWS = 1
        const val CHANNEL_TYPE_LIST = 2
    }

}
