/*
 * Shows the user's channel grid and the other-channels grid, and moves a channel between them with
 * a snapshot that flies across the window. States come from the view model's viewState stream,
 * observed on the UI scheduler. Each uiEvent variant drives one of these: grid setup, the progress
 * dialog, a toast, the edit-mode toggle or navigation. A tap in edit mode first adds the item to
 * the target adapter and then waits 50 ms. It then animates from the tapped cell to the target
 * grid's last visible child and removes the item from the source adapter. The animating flag is
 * set when a flight starts and cleared when it ends, and while it is set both grids' item-click
 * listeners return early.
 */
package app.channel.category.viewmodel

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.event.ChannelEditEvent
import app.event.ResetEvent
import app.prefs.ClickThrottle
import app.prefs.ToastUtils
import app.rx.throttleFirstClicks
import app.scheduler.SchedulerProvider
import app.ui.channel.OtherChannelAdapter
import app.ui.channel.UserChannelAdapter
import app.ui.mvi.fragment.MviFragment
import com.blankj.rxbus.RxBus
import com.kaopiz.kprogresshud.KProgressHUD
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.widget.draggrid.DragGrid
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_channel_category.*

class CategoryFragment : MviFragment<CategoryViewState>() {

  @Inject
  lateinit var viewModel: ChannelCategoryViewModel

  @Inject
  lateinit var schedulerProvider: SchedulerProvider


  override fun render(state: CategoryViewState) {
    render2(state)
  }

  // Moves the user-grid item at an adapter position into the other grid; nothing happens when
  // userAdapter is null or the item lookup returns null.
  private fun moveToOtherGrid(position: Int) {
    userAdapter?.let { adapter ->
      val itemToMove = adapter.getItem(position) ?: return
      // getChildAt counts visible children, so the first visible position is subtracted from the
      // adapter position.
      val fromChildView = userGridView.getChildAt(position - userGridView.firstVisiblePosition)
      // The snapshot and start location are taken before any adapter changes, so they match the
      // cell as it was tapped.
      val startImageView = createSnapshot(fromChildView)
      val textItem = fromChildView.findViewById<TextView>(R.id.text_item)
      val startLoc = IntArray(2)
      textItem.getLocationInWindow(startLoc)
      otherAdapter?.setItemHidden(false)
      adapter.setDraggedHidden(true)
      // Appending before the delay gives the other grid a new last cell, whose location is read
      // after 50 ms as the flight target.
      otherAdapter?.addItem(itemToMove)
      Handler().postDelayed(object : Runnable {
        override fun run() {
          try {
            val ep = IntArray(2)
            // The target is the last visible child; subtracting firstVisiblePosition turns an
            // adapter position into a child index, e.g. positions 3 to 10 visible gives child 7.
            otherGridView.getChildAt(otherGridView.lastVisiblePosition - otherGridView.firstVisiblePosition).getLocationInWindow(ep)
            runFlyAnimation(startImageView, startLoc, ep, userGridView)
            // The source item is removed using the position captured at tap time, after the flight
            // has started.
            userAdapter?.removeItem(position)
          } catch (localException: Exception) {
            return
          }
        }
      }, 50L)
    }
  }


  // Adds the view to the overlay layer, places it with margins equal to the given coordinates and
  // returns the same view.
  private fun addOverlayView(overLayer : ViewGroup, view: View, position: IntArray): View {
    overLayer.addView(view)
    // The margins put the view at the given window coordinates inside the full-window layer.
    val localLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    localLayoutParams.leftMargin = position[0]
    localLayoutParams.topMargin = position[1]
    view.layoutParams = localLayoutParams
    return view
  }

  private fun createOverlayLayout(): ViewGroup {
    val localActivity = activity!!
    val decorView = localActivity.window.decorView as ViewGroup
    val localFrameLayout = LinearLayout(context)
    // Adding the layer to the decor view lets the snapshot fly over both grids.
    localFrameLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    decorView.addView(localFrameLayout)
    return localFrameLayout
  }

  // Copies the drawing cache into a new bitmap, so the image stays valid after the cache is
  // disabled again.
  private fun createSnapshot(view: View): ImageView {
    view.destroyDrawingCache()
    view.isDrawingCacheEnabled = true
    val bitmap = Bitmap.createBitmap(view.drawingCache)
    view.isDrawingCacheEnabled = false
    val localImageView = ImageView(context)
    localImageView.setImageBitmap(bitmap)
    return localImageView
  }

  private var animating = false

  // Flies startView from startLoc to endLoc over 300 ms on a new full-window layer; grid is the
  // source grid and chooses which adapters are updated at the end.
  private fun runFlyAnimation(startView: View, startLoc: IntArray, endLoc: IntArray, grid: GridView) {
    val loc = IntArray(2)
    startView.getLocationInWindow(loc)
    val layer = createOverlayLayout()
    val moveView = addOverlayView(layer, startView, loc)
    // TranslateAnimation offsets are relative to the view's laid-out position, so these window
    // coordinates act as positions when the snapshot sits at the layer's top-left.
    val moveAnimation = TranslateAnimation(
      startLoc[0].toFloat(),
      endLoc[0].toFloat(),
      startLoc[1].toFloat(),
      endLoc[1].toFloat()
    )

    moveAnimation.duration = 300L
    val set = AnimationSet(true)
    set.fillAfter = false
    set.addAnimation(moveAnimation)

    moveView.startAnimation(set)
    set.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationEnd(animation: Animation) {
        // The end handler takes the snapshot and its layer off the decor view before the adapters
        // are refreshed.
        layer.removeView(moveView)
        (layer.parent as? ViewGroup)?.removeView(layer)
        // A DragGrid source leads to other-adapter refresh and a user-order commit; any other grid
        // leads to a user-adapter refresh and an other-adapter reload.
        if (grid is DragGrid) {
          otherAdapter?.setItemHidden(true)
          otherAdapter?.notifyDataSetChanged()
          userAdapter?.commitOrder()
        }
        else {
          userAdapter?.setHiddenAll(true)
          userAdapter?.notifyDataSetChanged()
          otherAdapter?.refresh()
        }

        // Clearing the flag here lets taps on either grid start a new move.
        animating = false
      }

      override fun onAnimationRepeat(animation: Animation) {
      }

      override fun onAnimationStart(animation: Animation) {
        animating = true
      }
    })
  }

  // The adapters are kept across setupGrids calls, so a repeated Loading state reuses them instead
  // of building new ones from the view model lists.
  private var userAdapter: UserChannelAdapter? = null
  private var otherAdapter: OtherChannelAdapter? = null

  // Binds both grids to their adapters and click listeners; it runs on every Loading uiEvent, and
  // the null checks create each adapter only once.
  private fun setupGrids() {
    // step 1, init userAdapter
    if (userAdapter == null) {
      userAdapter = UserChannelAdapter(
        context,
        viewModel.myColumns,
        userGridView,
        viewModel.selectedTab
      )
    }

    userAdapter!!.channelItemClickListener = object : UserChannelAdapter.ChannelItemClickListener {
      override fun onItemClick(position: Int, channelView: View, parent: ViewGroup) {
        // This listener never moves position 0 and does not check the animating flag.
        if (position != 0)
          moveToOtherGrid(position)
      }

    }

    // step2, config userAdapter
    userGridView.adapter = userAdapter

    userGridView.onItemClickListener = object : AdapterView.OnItemClickListener {
      override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (animating) {
          return
        }

        if (viewModel.isEditing) {
          // Only columns whose edit field is 0 can leave the user grid; position indexes
          // viewModel.myColumns directly, so that list must keep the adapter's order.
          if (viewModel.myColumns[position].edit == 0) {
            moveToOtherGrid(position)
          }
        } else {
          // Outside edit mode, the tap is handed back as an event with type 2 and the tapped
          // position, and the screen closes.
          RxBus.getDefault().post(ChannelEditEvent(viewModel.container?.id, 2, position))
          activity!!.finish()
        }
      }
    }

    // step 3, init otherAdapter
    if (otherAdapter == null) {
      otherAdapter = OtherChannelAdapter(context, viewModel.otherColumns)
    }

    // step 4, config otherAdapter
    otherGridView.adapter = otherAdapter
    otherGridView.onItemClickListener = object : AdapterView.OnItemClickListener {
      override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (animating)
         return

        if (viewModel.isEditing) {
          // Mirrors moveToOtherGrid in the other direction: snapshot and start location, add to
          // the user adapter, wait 50 ms, fly to the user grid's last visible child, then remove
          // from the other adapter.
          val imageView = createSnapshot(view!!)
          val textItem = view.findViewById<TextView>(R.id.text_item)
          val startLoc = IntArray(2)
          textItem.getLocationInWindow(startLoc)
          val channel =
            (parent!!.adapter as OtherChannelAdapter).getItem(position)
          userAdapter?.setHiddenAll(false)
          userAdapter?.addItem(channel)
          Handler().postDelayed(object : Runnable {
            override fun run() {
              try {
                val ep = IntArray(2)
                userGridView.getChildAt(userGridView.lastVisiblePosition - userGridView.firstVisiblePosition).getLocationInWindow(ep)
                runFlyAnimation(imageView, startLoc, ep, otherGridView)
                otherAdapter?.removeItem(position)
              } catch (localException: Exception) {
                return
              }
            }
          }, 50L)
        }
      }

    }
  }

  // The loading and error flags are checked independently, so a state with both set shows loading
  // and then retry; any uiEvent switches to content before the branch runs.
  private fun render2(state: CategoryViewState) {
    timber.log.Timber.d("render() with state = $state")

    if (state.isLoading) {
      mStateView.showLoading()
    }

    if (state.error != null) {
      mStateView.showRetry()
    }

    state.uiEvent?.let {
      mStateView.showContent()

      when (it) {
        is ChannelEditState.Loading -> {
          setupGrids()
        }

        is ChannelEditState.Idle -> progressDialog.show()

        is ChannelEditState.Empty -> {
          progressDialog.dismiss()

          val isEditState = viewModel.isEditing
          // Each passed login check toggles edit mode: editing turns on and dragging turns off, or
          // editing ends and the order is saved.
          userAdapter?.isDragEnabled = !isEditState
          userAdapter?.isEditing = isEditState
          userAdapter?.notifyDataSetChanged()
          userGridView.setEdit(isEditState)

          // The button text follows the mode just applied, and leaving edit mode saves the order
          // through the view model.
          tv_save.text = if (isEditState) "完成" else "编辑"
          if (!isEditState) {
            viewModel.saveChannelOrder()
          }
          Unit

        }
        is ChannelEditState.Refreshing -> {
          progressDialog.dismiss()
          ToastUtils.showToast("登陆状态校验失败")
        }

        is ChannelEditState.Complete -> {
          progressDialog.dismiss()
          ContainerActivity.start(activity!!, ContainerBean("LoginFragment"))
        }

        is ChannelEditState.Cancelled -> {
          progressDialog.show()
        }

        is ChannelEditState.ChannelEditSuccess -> {
          progressDialog.dismiss()
          ToastUtils.showToast(it.msg)
          val tabId = viewModel.container?.id
          // Type 3 events carry only the container id, unlike the type 2 tap event, which also
          // carries a position.
          RxBus.getDefault().post(ChannelEditEvent(tabId, 3))
        }

        is ChannelEditState.Initial -> {
          progressDialog.dismiss()
          ToastUtils.showToast("频道编辑失败，请重试")
        }

      }
    }
  }

  // The viewState and click subscriptions end with lifecycleProvider through AutoDispose; the
  // RxBus subscription is registered with this fragment as subscriber.
  override fun initListeners() {
    super.initListeners()

    viewModel.viewState.observeOn((schedulerProvider.ui()))
        .`as`(AutoDispose.autoDisposable(lifecycleProvider))
        .subscribe(ActionConsumer {
          render(it as CategoryViewState)
        })

    RxBus.getDefault().subscribe(this, object : RxBus.Callback<ResetEvent>() {
      override fun onEvent(event: ResetEvent?) {
        // A null event is ignored; any ResetEvent reloads the categories.
        event?.let {
          viewModel.loadChannelCategories()
        }
      }
    })

    mStateView.setOnRetryClickListener {
      // Reloads only when ClickThrottle.isRapidClick() returns false.
      if (!ClickThrottle.isRapidClick()) {
        viewModel.loadChannelCategories()
      }
    }

    // 编辑 toggle.
    tv_save.throttleFirstClicks()
        .`as`(AutoDispose.autoDisposable(lifecycleProvider))
        .subscribe(object : Consumer<Unit> {
          override fun accept(v: Unit) {
            // Clicks only call checkLogin; the Empty branch of render2 reads viewModel.isEditing
            // and applies the mode to the adapter, grid and button.
            viewModel.checkLogin()
          }
        })
  }

  override fun initViews() {
    super.initViews()
    //container 传递数据

    viewModel.container = arguments?.getParcelable("container_info")

    // selectedTab is set only when the container index lies inside myColumn; e.g. index 2 with
    // size 5 picks the third column's name, while index 5 or a null index leaves it unchanged.
    viewModel.container?.channelData?.myColumn?.let { holderBean ->
      val size: Int? = holderBean.size
      val currentIndex = viewModel.container?.index

      if (currentIndex != null && size != null) {
        if (currentIndex in 0 until size) {
          viewModel.selectedTab = holderBean[currentIndex].name
        }
      }
    }
  }

  companion object {
    const val TAG = "CategoryFragment"

    /**
     * The container is stored under the same key that initViews reads it from.
     */
    fun newInstance(containerBean: ContainerBean): CategoryFragment {
      val args = Bundle()
      args.putParcelable("container_info", containerBean)
      val fragment = CategoryFragment()
      fragment.arguments = args
      return fragment
    }
  }

  // Built on first use with the fragment's context; the HUD cannot be cancelled by the user.
  private val progressDialog by lazy {
    KProgressHUD(context)
        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        .setCancellable(false)
  }

  override fun bindObservers() {
    super.bindObservers()
    // 获取频道数据
    viewModel.loadChannelData()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override val layoutId: Int = R.layout.fragment_channel_category
}
