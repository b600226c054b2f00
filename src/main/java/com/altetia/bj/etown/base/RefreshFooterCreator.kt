/*
 * Supplies the default load-more footer that BaseApplication registers globally with
 * SmartRefreshLayout.
 */
package com.altetia.bj.etown.base

import android.content.Context
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator
import com.altetia.bj.etown.widget.SmartRefreshFooterText

object RefreshFooterCreator : DefaultRefreshFooterCreator {
    override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
        // Each call builds a new footer, so layouts never share one view; the drawable size and
        // the arrow size are both 15.
        return SmartRefreshFooterText(context).setLoadMoreText("正在为您加载内容").setDrawableSize(15f).setDrawableArrowSize(15f)
    }
}
