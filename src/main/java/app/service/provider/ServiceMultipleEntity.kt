/*
 * One row of the service screen: a type code plus an optional title or ServiceColumnBean list,
 * read by the row providers.
 */
package app.service.provider

import com.altetia.bj.etown.model.bean.ServiceColumnBean

data class ServiceMultipleEntity(
    val type: Int,
    val title: String? = null,
    val list: List<ServiceColumnBean>? = null
) {

    val serviceType: Int get() = type

    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_LIST = 2
        const val TYPE_BANNER = 3
    }

}
