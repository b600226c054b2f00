/*
 * Opens a fragment chosen by a ContainerBean inside one generic screen. start packs the bean into
 * the launch Intent, onCreate reads it back, and loadFragment builds the page through
 * createWrapper and sets the title bar from it. The bean's tag is used as the fragment tag, so it
 * must be non-empty, and it is also how an existing fragment is detected. Permission and activity
 * results that reach this screen are passed on to every fragment it holds.
 */
package com.altetia.bj.etown.ui.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.logging.logDebug
import app.logging.logError
import com.gyf.immersionbar.ImmersionBar
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import app.ui.container.createWrapper
import kotlinx.android.synthetic.main.activity_container.*

/**
 * 通用的 fragment 容器页面，按 ContainerBean 加载对应页面
 */
class ContainerActivity : AppCompatActivity() {

    companion object {
        const val TAG = "ContainerActivity"
        const val EXTRA_FRAGMENT_INFO = "extra_fragment_info"

        fun start(
            context: Context,
            bean: ContainerBean
        ): Context {

            val intent = Intent(context, ContainerActivity::class.java)
            intent.putExtra(EXTRA_FRAGMENT_INFO, bean)
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context, because there is no task to launch into; an Activity context
            // keeps the new screen in its own task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            return context
        }
    }

    /**
     * 加载 fragment
     */
    private fun loadFragment(bean: ContainerBean) {
        val provider = createWrapper(this@ContainerActivity, bean)
        val tag = bean.tag
        // 如果已经存在就不替换
        val fragmentFromManager = supportFragmentManager.findFragmentByTag(tag)
        // When the activity is recreated, the fragment manager restores the fragment under the
        // same tag, so skipping the replace keeps that one instance and its state instead of
        // adding a fresh one.
        if (fragmentFromManager == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.mFlContainer, provider.fragment, tag)
                .commit()
        }

        if (provider.customTitle) { // 页面自带标题时隐藏标题栏
            mTitleView.visibility = View.GONE
        } else {
            mTitleView.visibility = View.VISIBLE
            // A title in the bean overrides the provider's default; a null or "" title falls back
            // to provider.title.
            if (bean.title.isNullOrEmpty()) {
                mTvPageTitle.text = provider.title
            } else {
                mTvPageTitle.text = bean.title
            }

            mTvPageTitle.isSelected = true // 设置选中
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .keyboardEnable(true)   //解决软键盘与底部输入框冲突问题
            .statusBarColor(R.color.app_color_white)
            .navigationBarColor(R.color.app_color_white)
            .autoDarkModeEnable(true)
            .init()
        setContentView(R.layout.activity_container)
        val bean=intent.getParcelableExtra<ContainerBean>(EXTRA_FRAGMENT_INFO)
        logDebug("fragmentTag = ${bean?.tag}")

        // With a missing bean or an empty tag there is nothing to load or look up, so the screen
        // closes at once without adding a fragment.
        if (bean==null || bean.tag.isEmpty()) {
            logError("fragmentTag is empty, activity finished.")
            finish()
        } else {
            loadFragment(bean)

            mTvBack.setOnClickListener {
                finish()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val fragments = supportFragmentManager.fragments
        // Every fragment gets the same result whether or not it made the request, so each one must
        // check requestCode itself.
        fragments.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val fragments = supportFragmentManager.fragments
        // Same fan-out as for permissions: each fragment sees every result and must filter by
        // requestCode.
        fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }
}
