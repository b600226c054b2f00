/*
 * Gives each plate label its text, which is just the entity's name; the position and the TextView
 * are not used.
 */
package app.post.repo

import android.widget.TextView
import com.donkingliang.labels.LabelsView
import com.altetia.bj.etown.model.entity.PlateEntity

/*板块容器数据相关*/
object PlateLabelProvider :
    LabelsView.LabelTextProvider<PlateEntity> {
    override fun getLabelText(
        label: TextView,
        position: Int,
        data: PlateEntity
    ): String {
        return data.name
    }

}
