/*
 * Opens Amap, Baidu Map or Tencent Map with walking or driving directions to one destination.
 * getInstalledMaps checks for the three apps once and caches two parallel static lists, one of
 * display names and one of package names. The dialog methods show the names. The picked index is
 * then looked up in the package list by navigateWalking or navigateDriving, which build that app's
 * URI and start an activity for it. Incoming points are treated as BD-09: Baidu gets them as is
 * with coord_type bd09ll, Amap gets them after bd09ToGcj02, and Tencent gets the raw numbers.
 */
package app.prefs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.R;

public class MapNavigator {
    /**
     * These strings must stay equal to the string case labels in navigateWalking and
     * navigateDriving, which switch on literals rather than on these non-final fields.
     */
    public static String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    public static String AMAP_PACKAGE = "com.autonavi.minimap";
    public static String TENCENT_PACKAGE = "com.tencent.map";

    /**
     * Parallel lists: the package at index i belongs to the name at index i. Once built, they are
     * reused for the life of the process, so apps installed or removed later are not reflected.
     */
    public static List<String> installedMapPackages;
    public static List<String> installedMapNames;

    /**
     * Request code given to ItemPickerDialog; the driving picker's callback acts only when this
     * value comes back.
     */
    public static final int MAP_CHOOSER_REQUEST = 2;

    /**
     * Undoes Baidu's offset. It subtracts 0.0065 from longitude and 0.006 from latitude, moves to
     * polar form, nudges the radius and angle by small sine and cosine terms, and converts back.
     * For BD-09 (39.915, 116.404), the subtraction alone gives (39.909, 116.3975), and the polar
     * terms then move it by well under 0.001 degrees.
     */
    public static LatLng bd09ToGcj02(LatLng bd09) {
        double x = bd09.longitude - 0.0065;
        double y = bd09.latitude - 0.006;
        // 52.35987755982988 = π * 3000 / 180
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
        double gcjLat = z * Math.sin(theta);
        double gcjLon = z * Math.cos(theta);
        return new LatLng(gcjLat, gcjLon);
    }

    public static List<String> getInstalledMaps(Context context) {
        // A non-null names list means the check already ran; an empty list is cached too, so a
        // device with no map app is not checked again.
        if (installedMapNames != null)
            return installedMapNames;

        installedMapPackages = new ArrayList<>();
        installedMapNames = new ArrayList<>();
        // Check order fixes list order, so the dialogs show Amap, then Baidu, then Tencent, among
        // those installed.
        if (PackageUtils.isPackageInstalled(context, AMAP_PACKAGE)) {
            installedMapNames.add("高德地图");
            installedMapPackages.add(AMAP_PACKAGE);
        }

        if (PackageUtils.isPackageInstalled(context, BAIDU_PACKAGE)) {
            installedMapNames.add("百度地图");
            installedMapPackages.add(BAIDU_PACKAGE);
        }

        if (PackageUtils.isPackageInstalled(context, TENCENT_PACKAGE)) {
            installedMapNames.add("腾讯地图");
            installedMapPackages.add(TENCENT_PACKAGE);
        }

        // Only the names are returned; the navigate methods rely on the packages list filled here
        // as a side effect.
        return installedMapNames;
    }

    public static void showWalkingMapDialog(final Context context, final String name, final LatLng latLng) {
        getInstalledMaps(context);
        // After getInstalledMaps the names list is non-null, so in practice only the empty case
        // leads to the toast.
        if (installedMapNames == null || installedMapNames.isEmpty()) {
            ToastUtils.showShort("没有可用的地图可供导航");
            return;
        }

        String[] maps = new String[installedMapNames.size()];
        maps = installedMapNames.toArray(maps);
        androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(context);
        adb.setItems(maps, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                // which is the tapped row, and it equals that app's index in installedMapPackages.
                navigateWalking(which, context, name, latLng);
            }
        });

        adb.show();
    }

    public static void showDrivingMapDialog(final Context context, final String name, final LatLng latLng) {
        getInstalledMaps(context);
        String[] maps = new String[installedMapNames.size()];
        maps = installedMapNames.toArray(maps);

        // The callback passes back the same row index the packages list uses, together with
        // MAP_CHOOSER_REQUEST.
        ItemPickerDialog dialog = new ItemPickerDialog(context, "地图选择",
                maps, MAP_CHOOSER_REQUEST, new ItemPickerDialog.ItemPickerListener() {
            @Override
            public void onItemPicked(int requestCode, int which, String item) {
                if (requestCode == MAP_CHOOSER_REQUEST) {
                    navigateDriving(which, context, name, latLng);
                }
            }
        });

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    public static void showMapDialog(final Context context, final String name, final LatLng latLng, final int mapType) {
        getInstalledMaps(context);
        String[] maps = new String[installedMapNames.size()];
        maps = installedMapNames.toArray(maps);
        androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(context);
        adb.setItems(maps, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                // mapType 0 means driving; every other value, not just 1, selects walking.
                if (mapType == 0)
                    navigateDriving(which, context, name, latLng);
                else
                    navigateWalking(which, context, name, latLng);
            }
        });

        adb.show();
    }

    public static void navigateWalking(int which, Context context, String name, LatLng latLng) {
        // Precondition: getInstalledMaps has run and which is a valid index, or get throws. A
        // package that matches no case label starts nothing.
        String mapPackage = installedMapPackages.get(which);
        switch (mapPackage) {
            case "com.baidu.BaiduMap":
                // Baidu gets the raw BD-09 point in latlng:lat,lon|name:... form with only the
                // name percent-encoded, so lat 39.9, lon 116.4 and name "A B" give
                // latlng:39.9,116.4|name:A%20B.
                openBaiduWalking(context, "latlng:" + latLng.latitude + "," + latLng.longitude + "|name:" + Uri.encode(name));
                break;
            case "com.autonavi.minimap":
                // Amap expects GCJ-02 here, so the point is converted first.
                LatLng _latLng = bd09ToGcj02(latLng);
                openAmapWalking(context, name, _latLng.latitude, _latLng.longitude);
                break;
            case "com.tencent.map":
                // Both origin arguments are null, so openTencentRoute leaves from and fromcoord
                // out of the URI.
                openTencentWalking(context, null, null, name, latLng.latitude + "," + latLng.longitude);
                break;
        }
    }

    public static void navigateDriving(int which, Context context, String name, LatLng latLng) {
        String mapPackage = installedMapPackages.get(which);
        switch (mapPackage) {
            case "com.baidu.BaiduMap":
                openBaiduDriving(context, "latlng:" + latLng.latitude + "," + latLng.longitude + "|name:" + Uri.encode(name));
                break;
            case "com.autonavi.minimap":
                LatLng _latLng = bd09ToGcj02(latLng);
                openAmapDriving(context, name, _latLng.latitude, _latLng.longitude);
                break;
            case "com.tencent.map":
                openTencentDriving(context, null, null, name, latLng.latitude + "," + latLng.longitude);
                break;
        }
    }

    /**
     * @param context
     * @param destination    "latlng:lat,lon|name:name"
     */
    public static void openBaiduDriving(Context context, String destination) {
        openBaiduRoute(context, destination, "driving");
    }

    /**
     * @param context
     * @param destination    "latlng:lat,lon|name:name"
     */
    public static void openBaiduWalking(Context context, String destination) {
        openBaiduRoute(context, destination, "walking");
    }

    public static void openBaiduDirection(Context context,
                                          String origin,
                                          String destination,
                                          String mode,
                                          String region,
                                          String name,
                                          String content,
                                          String src,
                                          String sys,
                                          String target,
                                          String coord_type) {
        StringBuffer sb = new StringBuffer();
        sb.append("baidumap://map/direction?");
        sb.append("mode=");
        sb.append(mode);

        boolean hasOrigin = false;
        if (!TextUtils.isEmpty(origin)) {
            hasOrigin = true;
            sb.append("&origin=" + origin);
        }

        boolean hasDestination = false;
        if (!TextUtils.isEmpty(destination)) {
            hasDestination = true;
            sb.append("&destination=" + destination);
        }

        // With neither origin nor destination there is nothing to route, so a toast is shown and
        // no intent is started.
        if (!hasOrigin && !hasDestination) {
            Toast.makeText(context, "请输入起点或目的地", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!TextUtils.isEmpty(region)) {
            sb.append("&region=" + region);
        }

        if (!TextUtils.isEmpty(name)) {
            sb.append("&origin_region=" + name);
        }

        if (!TextUtils.isEmpty(content)) {
            sb.append("&destination_region=" + content);
        }

        if (!TextUtils.isEmpty(src)) {
            sb.append("&sy=" + src);
        }

        if (!TextUtils.isEmpty(sys)) {
            sb.append("&index=" + sys);
        }

        if (!TextUtils.isEmpty(target)) {
            sb.append("&target=" + target);
        }

        if (!TextUtils.isEmpty(coord_type)) {
            sb.append("&coord_type=" + coord_type);
        }

        // The intent carries only the URI, with no explicit action; startActivity throws
        // ActivityNotFoundException when no app handles it.
        Intent intent = new Intent();
        Uri uri = Uri.parse(sb.toString());
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void openBaiduRoute(Context context,
                                      String destination,
                                      String mode) {
        openBaiduDirection(context,
                "",
                destination,
                TextUtils.isEmpty(mode) ? "driving" : mode,
                "",
                null,
                null,
                null,
                null,
                null,
                "bd09ll");
    }

    /**
     * Routes to a point with all start fields null, using the app_name string resource as
     * sourceApplication, dev "0" and t "0". The doubles become text by concatenation, so 39.909
     * becomes "39.909".
     */
    public static void openAmapDriving(Context context,
                                       String name,
                                       double lat,
                                       double lon) {
        openAmapRoute(context,
                context.getString(R.string.app_name),
                null,
                null,
                null,
                null,
                null,
                lat + "",
                lon + "",
                name,
                "0",
                "0");
    }

    /**
     * Same as openAmapDriving except that t is "2".
     */
    public static void openAmapWalking(Context context,
                                       String name,
                                       double lat,
                                       double lon) {
        openAmapRoute(context,
                context.getString(R.string.app_name),
                null,
                null,
                null,
                null,
                null,
                lat + "",
                lon + "",
                name,
                "0",
                "2");
    }

    public static void openAmapRoute(Context context,
                                     String sourceApplication,//    第三方调用应用名称
                                     String sid,//    起点ID
                                     String sla,//    起点纬度
                                     String slon,//    起点经度
                                     String sname,//    起点名称
                                     String did,//    终点ID
                                     String dlat,//    终点纬度
                                     String dlon,//    终点经度
                                     String dName,//    终点名称
                                     String dev,//    起终点是否为经纬度
                                     String t) {//    t = 0（驾车）= 2（步行）

        StringBuffer sb = new StringBuffer();
        sb.append("androidamap://route/plan?");

        sb.append("sourceApplication=");
        sb.append(sourceApplication);

        if (!TextUtils.isEmpty(sid)) {
            sb.append("&sid=");
            sb.append(sid);
        }

        if (!TextUtils.isEmpty(sla)) {
            sb.append("&sla=");
            sb.append(sla);
        }

        if (!TextUtils.isEmpty(slon)) {
            sb.append("&slon=");
            sb.append(slon);
        }

        if (!TextUtils.isEmpty(sname)) {
            sb.append("&sname=");
            sb.append(sname);
        }

        if (!TextUtils.isEmpty(did)) {
            sb.append("&did=");
            sb.append(did);
        }

        sb.append("&dlat=").append(dlat).append("&dlon=").append(dlon)
                .append("&dName=").append(Uri.encode(dName))
                .append("&dev=").append(dev)
                .append("&t=").append(t);

        // The VIEW action with the DEFAULT category lets the system resolve the URI to an app
        // registered for the androidamap scheme.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        Uri uri = Uri.parse(sb.toString());
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void openTencentRoute(Context context,
                                        String type,
                                        String from,
                                        String fromcoord,
                                        String to,
                                        String tocoord) {

        StringBuffer sb = new StringBuffer();
        sb.append("qqmap://map/routeplan?");
        sb.append("type=");
        sb.append(TextUtils.isEmpty(type) ? "drive" : type);

        if (!TextUtils.isEmpty(from)) {
            sb.append("&from=" + from);
        }

        if (!TextUtils.isEmpty(fromcoord)) {
            sb.append("&fromcoord=" + fromcoord);
        }

        if (!TextUtils.isEmpty(to)) {
            sb.append("&to=" + Uri.encode(to));
        }

        if (!TextUtils.isEmpty(tocoord)) {
            sb.append("&tocoord=" + tocoord);
        }

        startViewIntent(context, sb.toString());
    }

    public static void openTencentDriving(Context context,
                                          String from,
                                          String fromcoord,
                                          String to,
                                          String tocoord) {
        openTencentRoute(context, "drive", from, fromcoord, to, tocoord);
    }

    public static void openTencentWalking(Context context,
                                          String from,
                                          String fromcoord,
                                          String to,
                                          String tocoord) {
        openTencentRoute(context, "walk", from, fromcoord, to, tocoord);
    }

    /**
     * Implicit VIEW intent with the DEFAULT category; startActivity throws
     * ActivityNotFoundException when no installed app handles the URI, and that exception is not
     * caught here.
     */
    public static void startViewIntent(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void openTencentDefault(Context context, String from, String fromcoord, String to) {
        StringBuffer sb = new StringBuffer();
        sb.append("qqmap://map/routeplan?");
        sb.append("type=drive");

        sb.append(from);

        if (!TextUtils.isEmpty(fromcoord)) {
            sb.append(fromcoord);
        }

        if (!TextUtils.isEmpty(to)) {
            sb.append(to);
        }

        String url = "qqmap://map/routeplan?type=drive&to=国家大剧院&tocoord=39.907380,116.388501";
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(uri);
        context.startActivity(intent);
    }
}
