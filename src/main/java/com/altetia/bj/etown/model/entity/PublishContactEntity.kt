/*
 * Holds publish contact details as seven strings, each defaulting to empty, so no-argument
 * construction works.
 */
package com.altetia.bj.etown.model.entity

data class PublishContactEntity(
    val contactInformation: String = "",
    val contacts: String = "",
    val email: String = "",
    val listType: String = "",
    val releaseType: String = "",
    val simpleDescribe: String = "",
    val wchat: String = ""
)
