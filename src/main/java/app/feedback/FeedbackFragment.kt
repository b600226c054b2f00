/*
 * Collects a feedback form: the user picks one of four category tags, types content, mail and
 * phone, and taps submit. The click path checks the phone format and then hands the fields plus
 * the selected tag index to the view model, which pushes view states back through render. render
 * maps each state to a progress spinner, to toasts for errors, and to closing the activity once
 * submission succeeds. The tag adapter's selectedPosition is the shared state linking the tag grid
 * to the submit call.
 */
package app.feedback

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kaopiz.kprogresshud.KProgressHUD
import app.ui.mvi.fragment.MviFragment
import app.rx.throttleFirstClicks
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.R
import com.altetia.bj.etown.base.BaseApplication
import app.scheduler.SchedulerProvider
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.bean.FeedbackTypeBean
import app.inject.triple.tags.TagAdapter
import app.prefs.ToastUtils
import com.blankj.utilcode.util.RegexUtils
import javax.inject.Inject

/**
 * 意见反馈
 */
class FeedbackFragment : MviFragment<FeedbackViewState>() {
    companion object {
        const val TAG: String = "FeedbackFragment"
        fun newInstance() = FeedbackFragment()
    }

    @Inject
    lateinit var mViewModel: FeedbackViewModel
    @Inject
    lateinit var mSchedulerProvider: SchedulerProvider

    private lateinit var mAdapter:TagAdapter
    override val layoutId: Int=R.layout.fragment_feedback

    /**
     * Created on first use and not cancellable by the user, so it stays up until a state with
     * isLoading false arrives.
     */
    private val progressDialog by lazy {
        KProgressHUD(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false)
    }
    override fun initListeners() {
        super.initListeners()
        // State updates are moved to the UI thread and disposed with the fragment's scope
        // provider.
        mViewModel.observeViewState()
            .observeOn(mSchedulerProvider.ui())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(::render)
        requireView().findViewById<TextView>(R.id.mTvSubmit)
            .throttleFirstClicks()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // Only the phone is validated here; content and login are checked in the view
                // model, and mail is passed as typed.
                if(RegexUtils.isMobileSimple(requireView().findViewById<EditText>(R.id.mEtPhone).text.toString()))
                   {
                       mViewModel.submitFeedback(requireView().findViewById<EditText>(R.id.mEtContent).text.toString(),
                           requireView().findViewById<EditText>(R.id.mEtMail).text.toString(),requireView().findViewById<EditText>(R.id.mEtPhone).text.toString(),mAdapter.selectedPosition)
                   }else{
                       Toast.makeText(BaseApplication.instance, "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
                }
            }

    }

    override fun initViews() {
        super.initViews()
        // Tag order matters: indexes 0 to 3 map in the view model to bug, suggest, content and
        // other.
        val list= mutableListOf<FeedbackTypeBean>().apply{add(FeedbackTypeBean("功能BUG")) ;add(FeedbackTypeBean("功能建议"));add(FeedbackTypeBean("内容建议"));add(FeedbackTypeBean("其他问题"))}
        mAdapter = TagAdapter(context,list)
        // Preselects the first tag, so submitting without tapping a tag sends type 0.
        mAdapter.selectedPosition=0
        mAdapter.listener=object :TagAdapter.OnTagClickListener{
            override fun onTagClick(
                view: View?,
                holder: TagAdapter.TagViewHolder?,
                position: Int
            ) {
              mAdapter.selectedPosition=position
            }

        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context,4)
        recyclerView.adapter= mAdapter
    }

    override fun render(state: FeedbackViewState) {
      if(state.isLoading) progressDialog.show()
      else progressDialog.dismiss()
      // Error types other than the two message errors are logged but show no toast.
      state.error?.let {
          timber.log.Timber.e(it)
        when (it) {
          is Errors.SimpleMessageError -> ToastUtils.showToast(it.msg)
          is Errors.EmptyInputError -> it.msg?.let { it1 -> ToastUtils.showToast(it1) }
            else -> {}
        }
      }
      // Success shows a toast and then closes the hosting activity.
      state.uiEvent?.let {
        when(it){
            SubmitStatus.Success ->{ ToastUtils.showToast("反馈成功",false);activity!!.finish()
            }

        }
      }

    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
