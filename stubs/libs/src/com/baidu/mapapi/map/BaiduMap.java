// Stand-in for the Baidu Map SDK (com.baidu.lbsyun:BaiduMapSDK_Map): com.baidu.mapapi.map.BaiduMap - the map state
// of a MapView (centre, my-location layer); changes redraw the view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    private final MapView mapView;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    /** Map centre; a fixed point until a location is followed. */
    private LatLng center = new LatLng(39.795, 116.506);

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mapView.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        follow();
        mapView.invalidate();
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    /** (sic) the SDK's spelling. */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        setMyLocationConfiguration(configuration);
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        follow();
        mapView.invalidate();
    }

    public MyLocationConfiguration getLocationConfiguration() {
        return myLocationConfiguration;
    }

    LatLng getCenter() {
        return center;
    }

    private void follow() {
        if (myLocationData != null && myLocationConfiguration != null
                && myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            center = new LatLng(myLocationData.latitude, myLocationData.longitude);
        }
    }
}
