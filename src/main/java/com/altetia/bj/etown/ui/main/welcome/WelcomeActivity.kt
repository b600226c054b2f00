/*
 * Shows a swipe-through guide of four drawables, looked up by name, in a banner pager that neither
 * loops nor auto-plays, then hands off to the splash screen. The skip button and the open-main
 * view both call completeWelcome, which saves the welcome flag, launches SplashActivity and
 * finishes. The page listener switches which of the two views shows. On the last page the
 * open-main view fades in and the skip button hides, and on earlier pages the reverse holds.
 * initView fills drawableList before create(drawableList) receives it.
 */
package com.altetia.bj.etown.ui.main.welcome

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.util.dimen.dpToPx
import com.jakewharton.rxbinding3.view.clicks
import com.github.valnotec.base.view.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.R
import app.community.repo.PrefsStore2 as PrefRepository
import app.welcome.state.WelcomeViewState
import app.injector.welcome.BannerHolder
import com.altetia.bj.etown.ui.main.splash.SplashActivity
import com.zhpan.bannerview.BannerViewPager
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_welcome.*

class WelcomeActivity : BaseActivity<WelcomeViewState>() {
    @Inject
    lateinit var mPrefRepository: PrefRepository

    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            transparentBar()
            init()
        }
    }

    companion object {
        const val FADE_DURATION = 600

        /**
         * Opens the welcome screen, finishes the calling activity and returns that same caller.
         */
        fun launch(activity: FragmentActivity): FragmentActivity {
            activity.startActivity(Intent(activity, WelcomeActivity::class.java))
            activity.finish()
            return activity
        }
    }

    private fun completeWelcome() {
        // The flag is written before the splash launch and this activity's finish, so it is set by
        // the time either click leaves the screen.
        mPrefRepository.hasShowedWelcome = true
        SplashActivity.launch(this)
        finish()
    }

    override val layoutId = R.layout.activity_welcome

    override fun render(state: WelcomeViewState) {

    }

    private val drawableList = ArrayList<Int>()

    override fun binds() {
        super.binds()
        // Each click stream is bound through AutoDispose to scopeProvider, so the subscription is
        // disposed with that scope.
        btnJump.clicks()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(Consumer<Unit> { completeWelcome() })

        mTvOpenMain.clicks()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(Consumer<Unit> { completeWelcome() })
    }

    override fun initView() {
        super.initView()
        for (i in 1..4) {
            // If no drawable named image_guide_1 to image_guide_4 exists, getIdentifier returns 0,
            // and that 0 is still added to the list.
            val resId = resources.getIdentifier(
                "image_guide_$i",
                "drawable",
                packageName
            )
            drawableList.add(resId)
        }

        findViewById<BannerViewPager<Int, BannerHolder>>(R.id.mViewPager)
            .setAutoPlay(false)
            .setCanLoop(false)
            .setIndicatorStyle(2)
            .setIndicatorWidth(dpToPx(9))
            .setIndicatorHeight(dpToPx(9))
            .setIndicatorMargin(dpToPx(3), 0, dpToPx(3), dpToPx(52))
            .setIndicatorColor(
                Color.parseColor("#55000000"),
                Color.WHITE
            )
            .setHolderCreator { BannerHolder() }
            .setOnPageChangeListener(object : com.zhpan.bannerview.adapter.OnPageChangeListenerAdapter() {
                override fun onPageSelected(position: Int) {
                    timber.log.Timber.d("BannerViewPager() -> position = [$position]")
                    // With the four ids loaded, the list size is 4, so only position 3 counts as
                    // the last page.
                    if (position == this@WelcomeActivity.mViewPager.list.size - 1) {
                        mTvOpenMain.let {
                            // The fade and the swap happen only while the open-main view is gone,
                            // which is its state on arriving from an earlier page.
                            if (it != null && it.visibility == View.GONE) {
                                mTvOpenMain?.visibility = View.VISIBLE

                                // 显示 mTvOpenMain 的淡入动画
                                val fadeInAnimator =
                                    ObjectAnimator.ofFloat(mTvOpenMain, "alpha", 0f, 1f)
                                fadeInAnimator.duration = FADE_DURATION.toLong()
                                fadeInAnimator.start()

                                // 隐藏 btnJump
                                btnJump?.visibility = View.GONE
                                // Returning here skips the reset below, which would otherwise hide
                                // the view that was just shown.
                                return
                            }
                        }
                    }

                    // On an earlier page this brings the skip button back and hides the open-main
                    // view again.
                    mTvOpenMain?.visibility = View.GONE
                    btnJump?.visibility = View.VISIBLE
                }
            })
            .create(drawableList)
    }
}
