package com.altetia.bj.etown.model.bean

/**
 * Feature switches from system/getConfig: "1" on, "0" off.
 */
data class CoupleSwitchConfig(
    val top: String = "0",
    val user: String = "0",
    val discount: String = "0"
)
