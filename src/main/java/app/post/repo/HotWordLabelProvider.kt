package app.post.repo

import android.widget.TextView
import com.donkingliang.labels.LabelsView
import com.altetia.bj.etown.model.bean.HotSearchBean

/*热搜容器数据相关*/
object HotWordLabelProvider :
    LabelsView.b<HotSearchBean> {
    override fun a(label: TextView, position: Int, data: HotSearchBean): String {
        // Wraps the word in hashes, e.g. "news" becomes "#news#".
        return "#${data.word}#"
    }

}
