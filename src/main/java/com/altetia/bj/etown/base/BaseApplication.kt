/*
 * Sets up the app-wide services once at process start: logging, crash reporting, Umeng push and
 * sharing with the Huawei and Meizu channels, Baidu Map, Dagger injection, the default refresh
 * header and footer, the dialog style and the WeChat API. The companion's static fields hold the
 * application and the WeChat API, so other code can reach them without a Context. Dagger fills
 * dispatchingAndroidInjector during onCreate, and androidInjector hands it to components that ask
 * for injection.
 */
package com.altetia.bj.etown.base

import android.app.Application
import com.baidu.mapapi.SDKInitializer
import com.kongzue.dialog.util.DialogSettings
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import app.di.DaggerAppComponent as AppComponent2
import app.inject.PushNotificationHandler
import app.logging.initLogger
import javax.inject.Inject
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister

/**
 * Description: Application 基类
 */
class BaseApplication : Application(), HasAndroidInjector {

    companion object {
        var APP_ID = "YOUR_WX_APP_ID"
        /**
         * INSTANCE and instance both get this same object in onCreate. Reading either one, or
         * mWXapi, before onCreate has run throws UninitializedPropertyAccessException.
         */
        lateinit var INSTANCE: BaseApplication
        lateinit var mWXapi: IWXAPI

        lateinit var instance: BaseApplication

        fun getWxApi(): IWXAPI = mWXapi
    }

    /**
     * Dagger 分发注入器
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    /**
     * Only usable after inject(this) in onCreate has run; before that the lateinit field is unset
     * and this call throws.
     */
    override fun androidInjector(): AndroidInjector<Any> = dispatchingAndroidInjector

    /**
     * 初始化各 SDK 并执行 Dagger 注入
     */
    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
        instance = this
        // 日志初始化
        initLogger(this, false)
        // bugly异常上报
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
        // umeng 推送初始化
        initUPush()
        // 百度地图SDK初始化
        SDKInitializer.initialize(this)
        // 初始化Dagger DI
        AppComponent2
                .builder()
                .application(this)
                .build()
                .inject(this)
        // 刷新控件创建器
        initRefreshLayout()
        // dialog样式
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS
        // 注册微信appId

        val api = WXAPIFactory.createWXAPI(this, APP_ID, true)
        mWXapi = api
        mWXapi.registerApp(APP_ID)
    }

    /**
     * 初始化刷新控件
     */
    private fun initRefreshLayout() {
        // These creators are static defaults, so registering them here, before any layout is
        // inflated, gives the shared header and footer to each SmartRefreshLayout that does not
        // set its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator)
        SmartRefreshLayout.setDefaultRefreshFooterCreator(RefreshFooterCreator)
    }

    /**
     * 初始化 umeng 推送
     */
    private fun initUPush() {
        //魅族推通道初始化
        MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY")
        //华为推送通道初始化
        HuaWeiRegister.register(this)
        //分享组件配置
        UMConfigure.setLogEnabled(false)
        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET")
        //微信 appid appsecret
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        // QQ和Qzone appid appkey
        UMShareAPI.get(this)
        // Runs after the Meizu and Huawei channel registration and the PlatformConfig setup above,
        // and before PushAgent registers the device.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY",  "umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

        // umeng消息推送
        val mPushAgent = PushAgent.getInstance(this)
        // The registration result comes back only through PushRegisterCallback, which logs the
        // device token or the error.
        mPushAgent.register(PushRegisterCallback())
        mPushAgent.setNotificationClickHandler(PushNotificationHandler())
    }

}
