/*
 * Shows a fixed set of publish contacts in a vertical RecyclerView. initViews builds the list,
 * parses the bundled JSON into contacts and hands that same list to the adapter. initListeners
 * maps an item click by position back into contacts and opens ContainerActivity with the detail
 * fragment's tag and the item's listType. The click handler relies on contacts and the adapter's
 * data keeping the same order.
 */
package publish.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvi.state.ViewState
import app.ui.decoration.DividerBuilder
import app.ui.mvi.fragment.MviFragment
import com.google.gson.Gson
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.model.entity.PublishContactEntity
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.innovate.list.PublishListAdapter
import kotlinx.android.synthetic.main.fragment_publish_list.*
import publish.detail.PublishDetailFragment

class PublishListFragment : MviFragment<ViewState>() {

    companion object {
        const val TAG = "PublishListFragment"

        fun newInstance() = PublishListFragment()

        /**
         * A JSON array of five contact objects, parsed in initViews; each object's listType is
         * what a click sends to the detail screen.
         */
        const val CONTACTS_JSON =
            "[{\"contactInformation\":\"电  话：01000000001\",\"contacts\":\"联系人：王五\",\"email\":\"邮  箱：contact1@mail.example\",\"listType\":\"城市创新合作清单\",\"releaseType\":\"清单管理\",\"simpleDescribe\":\"邀请企业、研究机构及其他创新主体共同参与到亦庄新城智慧城市、绿色城市、宜居城市、人文城市建设中来。\",\"wchat\":\"微  信：wechat_contact_1\"},{\"contactInformation\":\"电  话：01000000002\",\"contacts\":\"联系人：赵六\",\"email\":\"邮  箱：contact2@mail.example\",\"listType\":\"企业创新发展清单\",\"releaseType\":\"清单管理\",\"simpleDescribe\":\"集中发布企业创新成果转化、技术合作、项目对接等方面的需求，帮助企业找到合作伙伴。\",\"wchat\":\"微  信：wechat_contact_2\"},{\"contactInformation\":\"电  话：01000000003\",\"contacts\":\"联系人：孙七\",\"email\":\"邮  箱：contact3@mail.example\",\"listType\":\"成长目标投资清单\",\"releaseType\":\"清单管理\",\"simpleDescribe\":\"展示和发布企业具有良好成长性的优质项目，争取资本市场的了解和青睐。\",\"wchat\":\"微  信：wechat_contact_3\"},{\"contactInformation\":\"电  话：01000000004\",\"contacts\":\"联系人：周八\",\"email\":\"邮  箱：contact4@mail.example\",\"listType\":\"亲清政商关系清单\",\"releaseType\":\"清单管理\",\"simpleDescribe\":\"发布政商交往方面的清单、负面清单和守廉企业引导的清单，着力构建坦荡真诚、清白纯洁、公司分明、交往有道、各尽其责、共谋发展的“亲”“清”新型政商关系。\",\"wchat\":\"微  信：wechat_contact_4\"},{\"contactInformation\":\"电  话：01000000005\",\"contacts\":\"联系人：吴九、郑十\",\"email\":\"邮  箱：contact5@mail.example\",\"listType\":\"高端才智需求清单\",\"releaseType\":\"清单管理\",\"simpleDescribe\":\"集中发布企业对高精尖人才的需求，推动高技能人才、技术团队落地创新创业（联系方式待补充）\",\"wchat\":\"微  信：wechat_contact_5\"}]"
    }

    override val layoutId: Int
        get() = R.layout.fragment_publish_list

    /**
     * Parsed entries, held as a field so the click handler can look up a row by its adapter
     * position.
     */
    private val contacts = arrayListOf<PublishContactEntity>()

    /**
     * The adapter starts with an empty list and only receives data once initViews parses
     * CONTACTS_JSON.
     */
    private val adapter by lazy {
        PublishListAdapter(R.layout.adapter_item_publish_detail, arrayListOf())
    }

    override fun initListeners() {
        super.initListeners()
        // The position indexes contacts directly, so a tap on the third row opens the detail
        // screen with the third entry's listType; activity!! throws if the fragment is detached.
        adapter.setOnItemClickListener { _, _, position ->
            ContainerActivity.start(
                activity!!,
                ContainerBean(PublishDetailFragment.TAG, contacts[position].listType)
            )
        }
    }

    override fun initViews() {
        super.initViews()
        // context!! throws if the fragment has no context; showLastDivider also draws a divider
        // after the final row.
        val decoration = DividerBuilder(context!!)
            .dividerHeight(R.dimen.common_view_raw_4_5)
            .dividerColor(R.color.colorF5F5F5)
            .showLastDivider(true)
            .build()

        mRecyclerView.run {
            // The qualified this is needed because inside run the RecyclerView's own adapter
            // property would otherwise shadow the fragment's field.
            adapter = this@PublishListFragment.adapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(decoration)
        }

        // If parsing throws, the exception goes to Timber.e, contacts stays as it was and the
        // adapter keeps its empty list.
        try {
            contacts.addAll(
                Gson().fromJson<List<PublishContactEntity>>(
                    CONTACTS_JSON,
                    ContactListTypeToken().type
                )
            )
            // The adapter gets the contacts list itself, so the adapter and the click handler read
            // the same entries in the same order.
            adapter.setNewData(contacts)
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun render(state: ViewState) {
    }
}
