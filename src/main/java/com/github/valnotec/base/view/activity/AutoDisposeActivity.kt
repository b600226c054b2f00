/*
 * Gives subclasses a scopeProvider for AutoDispose, so streams bound to it are disposed when the
 * activity reaches ON_DESTROY.
 */
package com.github.valnotec.base.view.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * Description: 自动取消订阅Activity基类
 */
abstract class AutoDisposeActivity : AppCompatActivity() {
    /**
     * 生命周期提供者, 使用AutoDispose在ON_DESTROY时自动取消订阅
     */
    protected val scopeProvider: AndroidLifecycleScopeProvider by lazy {
        // Lazy, so the provider is created on first access.
        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
    }
}
