/*
 * Labels each hot-search chip with its word wrapped in hash marks, so the word abc displays as
 * #abc#.
 */
package app.post.repo

import android.widget.TextView
import com.donkingliang.labels.LabelsView
import com.altetia.bj.etown.model.bean.HotSearchBean

/*热搜容器数据相关*/
object HotWordLabelProvider :
    LabelsView.LabelTextProvider<HotSearchBean> {
    override fun getLabelText(label: TextView, position: Int, data: HotSearchBean): String {
        return "#${data.word}#"
    }

}
