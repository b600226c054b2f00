// Stand-in for the Baidu Map SDK (com.baidu.lbsyun:BaiduMapSDK_Search): com.baidu.mapapi.search.geocode.GeoCodeResult.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private LatLng location;
    private String address;

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    void set(LatLng location, String address) {
        this.location = location;
        this.address = address;
    }
}
