/*
 * Supplies the default pull-to-refresh header that BaseApplication registers globally, building a
 * new PullRefreshHeader on each call.
 */
package com.altetia.bj.etown.base

import android.content.Context
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator
import app.ui.PullRefreshHeader
import com.altetia.bj.etown.R

/**
 * Description: 默认刷新头部构造器
 */
object RefreshHeaderCreator : DefaultRefreshHeaderCreator {
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
        //设置全局主题色
        layout.setPrimaryColorsId(R.color.colorAccent, R.color.app_color_white)
        val header = PullRefreshHeader(context)
        header.setTimeText("正在为您刷新内容")
        header.setEnableLastTime(false)
        return header
    }
}
