/*
 * Receives the result of Umeng push registration and only logs it: the device token on success, or
 * both error strings on failure.
 */
package com.altetia.bj.etown.base

import app.logging.logError
import app.logging.logInfo
import com.umeng.message.IUmengRegisterCallback

class PushRegisterCallback : IUmengRegisterCallback {
    override fun onFailure(p0: String?, p1: String?) {
        logError("initUPush() -> register onFailure with p0 = [${p0}], p1 = [${p1}]")
    }

    override fun onSuccess(token: String?) {
        logInfo("initUPush() -> register onSuccess with token = [$token]")
    }

}
