package com.altetia.bj.etown.widget

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.footer.ClassicsFooter

/**
 * Classic SmartRefreshLayout footer whose "loading more" and "no more data" texts can be set.
 */
class SmartRefreshFooterText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ClassicsFooter(context, attrs) {

    /** Text shown while pulling up and loading more. */
    fun setLoadMoreText(text: String): SmartRefreshFooterText {
        mTextPulling = text
        mTextRelease = text
        mTextLoading = text
        mTextRefreshing = text
        if (!mNoMoreData) mTitleText.text = text
        return this
    }

    /** Text shown once there is no more data. */
    fun setNoMoreDataText(text: String): SmartRefreshFooterText {
        mTextNothing = text
        if (mNoMoreData) mTitleText.text = text
        return this
    }
}
