package com.altetia.bj.etown.ui.webview.news

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.mvi.state.ViewState
import com.altetia.bj.etown.R
import com.bumptech.glide.Glide
import com.github.valnotec.base.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_photo_browser.*

/**
 * Pages through the article images that [app.news.detail.comment.ImageBridge] collected, opening on
 * the tapped one. A tap on an image closes the browser.
 */
class PhotoBrowserActivity : BaseActivity<ViewState>() {

    companion object {
        const val EXTRA_IMAGE_URLS = "extra_image_urls"
        const val EXTRA_CURRENT_URL = "extra_current_url"
    }

    override val layoutId: Int
        get() = R.layout.activity_photo_browser

    private val imageUrls = arrayListOf<String>()

    override fun initView() {
        super.initView()
        intent.getStringArrayListExtra(EXTRA_IMAGE_URLS)?.let { imageUrls.addAll(it) }
        val current = intent.getStringExtra(EXTRA_CURRENT_URL)
        // The tapped image may not have been reported yet; it is shown anyway.
        if (current != null && !imageUrls.contains(current)) imageUrls.add(current)
        mViewPager.adapter = PhotoPagerAdapter()
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showIndex(position)
        })
        val start = imageUrls.indexOf(current).coerceAtLeast(0)
        mViewPager.currentItem = start
        showIndex(start)
    }

    private fun showIndex(position: Int) {
        mTvIndex.text = if (imageUrls.isEmpty()) "" else "${position + 1}/${imageUrls.size}"
    }

    override fun render(state: ViewState) = Unit

    private inner class PhotoPagerAdapter : PagerAdapter() {
        override fun getCount(): Int = imageUrls.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(container.context)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            image.setOnClickListener { finish() }
            Glide.with(this@PhotoBrowserActivity).load(imageUrls[position]).into(image)
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }
}
