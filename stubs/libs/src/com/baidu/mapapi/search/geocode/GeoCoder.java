// Stand-in for the Baidu Map SDK (com.baidu.lbsyun:BaiduMapSDK_Search): com.baidu.mapapi.search.geocode.GeoCoder.
// Outside service: no geocoding server. geocode() answers with a point computed from the city + address (a stable
// spot within about 5 km of a fixed centre, the same address always giving the same point); an empty address
// answers RESULT_NOT_FOUND. reverseGeoCode() answers with the given point. Results arrive on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GeoCoder {

    private static final double BASE_LAT = 39.795;
    private static final double BASE_LNG = 116.506;
    private static final double SPAN = 0.05;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers from a local hash, where the SDK asks Baidu's geocoding server; the first two hash
     * bytes, read as 0..65535, set the latitude offset from -SPAN to +SPAN.
     */
    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null) return false;
        final GeoCodeResult result = new GeoCodeResult();
        String city = option.mCity == null ? "" : option.mCity.trim();
        String address = option.mAddress == null ? "" : option.mAddress.trim();
        if (TextUtils.isEmpty(address)) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            byte[] h = digest(city + "|" + address);
            double dLat = (((h[0] & 0xff) << 8 | (h[1] & 0xff)) / 65535.0 - 0.5) * 2 * SPAN;
            double dLng = (((h[2] & 0xff) << 8 | (h[3] & 0xff)) / 65535.0 - 0.5) * 2 * SPAN;
            result.set(new LatLng(BASE_LAT + dLat, BASE_LNG + dLng), city + address);
        }
        handler.post(() -> {
            if (!destroyed && listener != null) listener.onGetGeoCodeResult(result);
        });
        return true;
    }

    /**
     * Returns the given point with an empty address, where the SDK fetches the address from its
     * server.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null) return false;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option.mLocation == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.set(option.mLocation, "");
        }
        handler.post(() -> {
            if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static byte[] digest(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            int h = s.hashCode();
            return new byte[]{(byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h};
        }
    }
}
