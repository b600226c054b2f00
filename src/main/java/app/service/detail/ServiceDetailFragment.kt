/*
 * Shows one service's detail screen. The ContainerBean passed through newInstance supplies the id
 * given to the view model, and the view model's view-state stream is rendered into a StateView and
 * text fields. When a Loaded event arrives, the address is geocoded with the Baidu GeoCoder. The
 * resulting point is shown as the my-location marker on the map and kept for driving navigation.
 * Phone and navigation taps are throttled and disposed with the fragment lifecycle, and the
 * MapView receives its resume, pause and destroy calls by hand.
 */
package app.service.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.github.nukc.stateview.StateView
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.model.entity.ServiceDetailEntity
import app.ui.decoration.DividerBuilder
import app.ui.mvi.fragment.MviFragment
import app.scheduler.SchedulerProvider
import app.prefs.MapNavigator
import app.prefs.ToastUtils
import app.rx.throttleFirstClicks
import javax.inject.Inject

class ServiceDetailFragment : MviFragment<ServiceDetailViewState>() {
    companion object {
        const val TAG: String = "ServiceDetailFragment"

        /**
         * Stores the bean under the same "container_info" key that initViews reads back; with any
         * other key, initViews would find no bean and finish the activity.
         */
        fun newInstance(bean: ContainerBean): ServiceDetailFragment {
            val bundle = Bundle()
            bundle.putParcelable("container_info", bean)
            val fragment = ServiceDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject
    lateinit var mViewModel: ServiceDetailViewModel

    @Inject
    lateinit var mSchedulerProvider: SchedulerProvider

    /**
     * Map controller taken from the MapView in initViews; it is null before that, so every map
     * call uses safe access.
     */
    private var baiduMap: BaiduMap? = null
    private var geoCoder: GeoCoder? = null
    /**
     * Last geocoded coordinates; they stay at 0.0 until a geocode succeeds.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * Point handed to the driving-navigation dialog. It starts as LatLng(0.0, 0.0) and is replaced
     * by a successful geocode result, so a tap before geocoding finishes passes the zero point.
     */
    private var location = LatLng(latitude, longitude)

    override val layoutId: Int = R.layout.fragment_service_detail

    /**
     * Turns on the map's my-location layer and places the marker at the given point with the
     * location drawable; FOLLOWING mode keeps the map following that point.
     */
    private fun showMyLocation(lat: Double, lng: Double) {
        baiduMap?.isMyLocationEnabled = true
        val data = MyLocationData.Builder()
            .latitude(lat)
            .longitude(lng)
            .build()
        baiduMap?.setMyLocationData(data)
        val descriptor = BitmapDescriptorFactory.fromResource(R.drawable.location)
        val configuration = MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, descriptor)
        baiduMap?.setMyLocationConfigeration(configuration)
    }

    /**
     * The lookup is asynchronous: the callback, not this method, updates location and the marker
     * once the search ends without error. A null or failed result leaves the previous point
     * unchanged.
     */
    private fun geocodeAddress(address: String) {
        // Releases any earlier GeoCoder, so repeated renders keep only one instance and one
        // listener alive.
        geoCoder?.destroy()
        geoCoder = GeoCoder.newInstance()
        val listener = object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(result: GeoCodeResult?) {
                timber.log.Timber.d("onGetGeoCodeResult() with result = [${result?.error}]")
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    location = result.location
                    latitude = result.location.latitude
                    longitude = result.location.longitude
                    showMyLocation(latitude, longitude)
                }
            }

            override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
                timber.log.Timber.d("onGetReverseGeoCodeResult() with result = [${result?.error}]")
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    location = result.location
                    latitude = result.location.latitude
                    longitude = result.location.longitude
                    showMyLocation(latitude, longitude)
                }
            }
        }
        geoCoder!!.setOnGetGeoCodeResultListener(listener)
        geoCoder!!.geocode(GeoCodeOption().city("").address(address))
    }

    /**
     * Reads the passed bean; without it the host activity is closed, otherwise the bean's id
     * becomes the view model's serviceId.
     */
    override fun initViews() {
        super.initViews()
        val args = arguments
        val containerBean: ContainerBean? = args?.getParcelable("container_info")
        if (containerBean == null) {
            timber.log.Timber.e("ContainerBean data is empty, finish activity.")
            activity!!.finish()
        } else {
            mViewModel.serviceId = containerBean.id
            DividerBuilder(context!!).size(R.dimen.common_view_raw_10).color(R.color.colorEEEEEE).enabled(true).build()
        }

        val mapView = view!!.findViewById<MapView>(R.id.map_view)
        baiduMap = mapView.map
    }

    override fun initListeners() {
        super.initListeners()
        // View states are observed on the UI scheduler and disposed with the fragment lifecycle,
        // so render runs on the UI thread.
        mViewModel.observeViewState()
            .observeOn(mSchedulerProvider.ui())
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe(::render)

        view!!.findViewById<StateView>(R.id.mStateView)
            .setOnRetryClickListener {
                // isClickAllowed gates retries from the error view before the detail request is
                // sent again.
                if (isClickAllowed()) {
                    mViewModel.requestServiceDetail2()
                }
            }

        view!!.findViewById<TextView>(R.id.fuWuTel)
            .throttleFirstClicks()
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe {
                // A missing or empty phone shows a toast and stops here. Otherwise ACTION_DIAL
                // opens the dialer prefilled with "tel:" plus the number, without placing the
                // call.
                if (mViewModel.serviceDetail?.phone.isNullOrEmpty()) {
                    ToastUtils.showToast("暂无客服电话")
                    return@subscribe
                }
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${mViewModel.serviceDetail?.phone}"))
                startActivity(intent)
            }

        view!!.findViewById<TextView>(R.id.goToHere)
            .throttleFirstClicks()
            .`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe {
                // Only a non-empty address opens the driving dialog; the target point is whatever
                // the last successful geocode set.
                val address = mViewModel.serviceDetail?.address
                if (address != null && address.isNotEmpty()) {
                    MapNavigator.showDrivingMapDialog(context, address, location)
                }
            }
    }

    override fun bindObservers() {
        super.bindObservers()
        // Sends the detail request; its outcome reaches render through the view-state stream
        // subscribed in initListeners.
        mViewModel.requestServiceDetail2()
    }

    override fun render(state: ServiceDetailViewState) {
        // States that arrive after the fragment is detached are ignored, because the view lookups
        // below need an attached view.
        if (!isAdded) return

        // Loading, error and uiEvent are checked independently, so one state can trigger more than
        // one branch, applied in this order.
        if (state.isLoading) {
            view!!.findViewById<StateView>(R.id.mStateView).showLoading()
        }
        // Render error.
        state.error?.let {
            timber.log.Timber.e(it)
            view!!.findViewById<StateView>(R.id.mStateView).showRetry()

            // Only SimpleMessageError shows its message as a toast; other errors just get the
            // retry view and a log entry.
            when (it) {
                is Errors.SimpleMessageError -> ToastUtils.showToast(it.msg)
            }
        }

        // Render data.
        state.uiEvent?.let {
            view!!.findViewById<StateView>(R.id.mStateView).showContent()

            when (it) {
                is DetailViewState.Loaded -> {
                    // The data is read from the view model's serviceDetail rather than from the
                    // state, since Loaded carries no payload.
                    renderDetail(mViewModel.serviceDetail)
                }
            }
        }
    }

    /**
     * A null entity leaves the views untouched.
     */
    private fun renderDetail(entity: ServiceDetailEntity?) {
        entity?.apply {
            view!!.findViewById<TextView>(R.id.fuWuAddress).text = address
            view!!.findViewById<TextView>(R.id.fuWuTel).text = phone
            // When both dates are set they are joined by a dash, e.g. 09:00 and 18:00 give
            // 09:00-18:00; otherwise a fixed notice is shown.
            view!!.findViewById<TextView>(R.id.workTime).text =
                if (startDateStr.isNotEmpty() && endDateStr.isNotEmpty()) "$startDateStr-$endDateStr" else "营业时间以公司公布为准"
            view!!.findViewById<TextView>(R.id.fuWuContent).text = descContent
            // Locate the address on the map.
            if (address.isNotEmpty()) geocodeAddress(address)
        }
    }

    override fun onResume() {
        super.onResume()
        // The MapView gets its lifecycle calls forwarded by hand; the safe calls skip this when
        // the view is already gone.
        view?.findViewById<MapView>(R.id.map_view)?.onResume()
    }

    override fun onPause() {
        super.onPause()
        view?.findViewById<MapView>(R.id.map_view)?.onPause()
    }

    override fun onDestroyView() {
        try {
            // Runs before super.onDestroyView so the view is still reachable; any exception is
            // logged so teardown continues.
            view?.findViewById<MapView>(R.id.map_view)?.onDestroy()
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The GeoCoder is released with the fragment rather than the view, and then the map
            // custom style is switched off through the static MapView setting.
            geoCoder?.destroy()
            MapView.setMapCustomEnable(false);
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
    }
}
