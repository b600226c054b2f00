/*
 * Exposes the device brand, model and unique id by delegating to DeviceInfo2, with the id looked
 * up through the application instance.
 */
package app.prefs

import com.altetia.bj.etown.base.BaseApplication

object DeviceInfo {
    val brand: String get() = DeviceInfo2.getBrand()

    val model: String get() = DeviceInfo2.getModel()

    object Instance {
        /** A stable device UUID (DeviceInfo2.getUniqueId). */
        fun deviceId(): String = DeviceInfo2.getUniqueId(BaseApplication.INSTANCE)
    }
}
