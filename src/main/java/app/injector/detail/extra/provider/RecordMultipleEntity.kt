/*
 * Wraps one record row for a multi-type list: type chooses the provider that draws the row, and
 * that provider reads only its matching data field, so the others can stay null.
 */
package app.injector.detail.extra.provider

import com.altetia.bj.etown.model.entity.RecordCollectEntity
import com.altetia.bj.etown.model.entity.RecordPraisedEntity
import com.altetia.bj.etown.model.entity.RecordShareEntity
import com.altetia.bj.etown.model.entity.RecordThumbUpEntity

data class RecordMultipleEntity(
    val type: Int,
    val shareData: RecordShareEntity? = null,
    val collectData: RecordCollectEntity? = null,
    val thumbUpData: RecordThumbUpEntity? = null,
    val praisedData: RecordPraisedEntity? = null
) {
    companion object {
        /**
         * Each constant is returned by exactly one provider's viewType(), which ties the row type
         * to a layout and a data field.
         */
        const val TYPE_SHARE = 1
        const val TYPE_COLLECT = 2
        const val TYPE_PRAISED = 3
        const val TYPE_THUMB_UP = 4
    }
}
