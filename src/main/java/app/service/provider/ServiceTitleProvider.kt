package app.service.provider

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.altetia.bj.etown.R

class ServiceTitleProvider : BaseItemProvider<ServiceMultipleEntity, BaseViewHolder>() {

    override fun viewType(): Int {
        return 100
    }

    override fun layout(): Int {
        return R.layout.item_service_title
    }

    override fun convert(helper: BaseViewHolder, data: ServiceMultipleEntity, position: Int) {
        // A null or blank title logs, clears the title text and returns, so a recycled row does
        // not keep its previous title text.
        if (data.title.isNullOrBlank()) {
            timber.log.Timber.e("title field must not be null.")
            helper.setText(R.id.mTvServiceTitle, "")
            return
        }

        helper.setText(R.id.mTvServiceTitle, data.title)
    }

}
