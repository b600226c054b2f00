// Stand-in for the Baidu Map SDK (com.baidu.lbsyun:BaiduMapSDK_Map): com.baidu.mapapi.map.MapView.
// No map tiles: draws a plain grid around the map centre and, when the my-location layer is on, the location
// marker (the configured BitmapDescriptor, or a dot) at its place.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private static boolean customEnable;
    /** pixels per degree at the stand-in's fixed zoom. */
    private static final float PX_PER_DEGREE = 20000f;

    private final BaiduMap map;
    private final Paint gridPaint = new Paint();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean resumed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        BitmapDescriptorFactory.init(context);
        map = new BaiduMap(this);
        setBackgroundColor(Color.rgb(0xF5, 0xF3, 0xEE));
        gridPaint.setColor(Color.rgb(0xDD, 0xDA, 0xD2));
        gridPaint.setStrokeWidth(2f);
        dotPaint.setColor(Color.rgb(0x3F, 0x7F, 0xF5));
    }

    public BaiduMap getMap() {
        return map;
    }

    public static void setMapCustomEnable(boolean enable) {
        customEnable = enable;
    }

    /**
     * Only records a flag; in the SDK, onResume, onPause and onDestroy resume, pause and release
     * the map's rendering.
     */
    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
    }

    /**
     * Draws only a grid and the location marker at the fixed scale PX_PER_DEGREE, where the SDK's
     * MapView renders map tiles; for example, a fix 0.001 degrees east of the centre is drawn 20
     * px right of the middle.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float step = 80 * getResources().getDisplayMetrics().density;
        for (float x = (w / 2f) % step; x < w; x += step) canvas.drawLine(x, 0, x, h, gridPaint);
        for (float y = (h / 2f) % step; y < h; y += step) canvas.drawLine(0, y, w, y, gridPaint);
        MyLocationData data = map.getLocationData();
        if (!map.isMyLocationEnabled() || data == null) return;
        LatLng c = map.getCenter();
        float x = w / 2f + (float) (data.longitude - c.longitude) * PX_PER_DEGREE;
        float y = h / 2f - (float) (data.latitude - c.latitude) * PX_PER_DEGREE;
        MyLocationConfiguration conf = map.getLocationConfiguration();
        Bitmap marker = conf == null || conf.customMarker == null ? null : conf.customMarker.getBitmap();
        if (marker != null && !marker.isRecycled()) {
            canvas.drawBitmap(marker, x - marker.getWidth() / 2f, y - marker.getHeight() / 2f, null);
        } else {
            canvas.drawCircle(x, y, 8 * getResources().getDisplayMetrics().density, dotPaint);
        }
    }
}
