/*
 * Builds route-planning deep links for two external map apps and measures the straight-line
 * distance between two coordinates. Both open methods assemble a query string through encode, log
 * it, wrap it in an ACTION_VIEW intent pinned to the target app's package and hand it to
 * startNavi. startNavi adds a new-task flag for non-Activity contexts and only prints launch
 * failures, so callers learn nothing back. For that reason the two install checks are the way to
 * know beforehand whether the app can open the link.
 */
package hyz.app.gaodemaplibrary

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.amap.api.maps.model.LatLng
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.util.LogUtil
import java.net.URLEncoder

/**
 * 调起第三方地图导航（百度地图、高德地图），计算两点距离
 * 坐标都是高德（GCJ-02）坐标
 */
object MapNaviUtils {

    const val PN_GAODE_MAP = "com.autonavi.minimap"// 高德地图包名
    const val PN_BAIDU_MAP = "com.baidu.BaiduMap"// 百度地图包名

    /**
     * 地球平均半径，米
     */
    private const val EARTH_RADIUS = 6371008.8

    /**
     * 是否安装了高德地图
     */
    fun isGdMapInstalled(): Boolean {
        return isInstallPackage(PN_GAODE_MAP)
    }

    /**
     * 是否安装了百度地图
     */
    fun isBaiduMapInstalled(): Boolean {
        return isInstallPackage(PN_BAIDU_MAP)
    }

    private fun isInstallPackage(packageName: String): Boolean {
        return try {
            // Uses the application context from App.instance(), so no Context argument is needed.
            // Any exception, not only a missing package, counts as not installed.
            App.instance().packageManager.getPackageInfo(packageName, 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 打开高德地图导航（路线规划）
     * @param slat 起点纬度，为 0 时以当前位置为起点
     * @param slon 起点经度
     * @param sname 起点名称
     * @param dlat 终点纬度
     * @param dlon 终点经度
     * @param dname 终点名称
     */
    fun openGaoDeNavi(context: Context, slat: Double, slon: Double, sname: String?,
                      dlat: Double, dlon: Double, dname: String?) {
        val builder = StringBuilder("amapuri://route/plan?sourceApplication=")
                .append(encode(context.packageName))
        // A start latitude of exactly 0.0 drops sname, slat and slon together, whatever slon is,
        // so the app plans from its own current position.
        if (slat != 0.0) {
            builder.append("&sname=").append(encode(sname ?: ""))
                    .append("&slat=").append(slat)
                    .append("&slon=").append(slon)
        }
        builder.append("&dlat=").append(dlat)
                .append("&dlon=").append(dlon)
                .append("&dname=").append(encode(dname ?: ""))
                .append("&dev=0")
                .append("&t=0")
        val uriString = builder.toString()
        LogUtil.show("openGaoDeNavi:$uriString", "mapview")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // Restricting the intent to the map package keeps any other handler from taking the link.
        // If that app is absent, startActivity throws and startNavi only prints it.
        intent.setPackage(PN_GAODE_MAP)
        startNavi(context, intent)
    }

    /**
     * 打开百度地图导航（路线规划）
     * @param slat 起点纬度，为 0 时以当前位置为起点
     * @param slon 起点经度
     * @param sname 起点名称
     * @param dlat 终点纬度
     * @param dlon 终点经度
     * @param dname 终点名称
     */
    fun openBaiDuNavi(context: Context, slat: Double, slon: Double, sname: String?,
                      dlat: Double, dlon: Double, dname: String?) {
        val builder = StringBuilder("baidumap://map/direction?")
        if (slat != 0.0) {
            // The whole "latlng:lat,lon|name:..." value is encoded as one parameter. For example,
            // 31.8,117.2 named A becomes latlng%3A31.8%2C117.2%7Cname%3AA.
            builder.append("origin=").append(encode("latlng:$slat,$slon|name:${sname ?: ""}")).append('&')
        }
        builder.append("destination=").append(encode("latlng:$dlat,$dlon|name:${dname ?: ""}"))
                .append("&coord_type=gcj02")
                .append("&mode=driving")
                .append("&src=").append(encode(context.packageName))
        val uriString = builder.toString()
        LogUtil.show("openBaiDuNavi:$uriString", "mapview")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
        intent.setPackage(PN_BAIDU_MAP)
        startNavi(context, intent)
    }

    private fun startNavi(context: Context, intent: Intent) {
        // On Android, starting an activity from an application or service context needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Exceptions, including ActivityNotFoundException when the app is missing, are only
        // printed.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun encode(text: String): String {
        return try {
            // Form encoding turns a space into "+" and non-ASCII names into UTF-8 percent escapes.
            // If encoding throws, the raw text is used.
            URLEncoder.encode(text, "UTF-8")
        } catch (e: Exception) {
            text
        }
    }

    /**
     * 两点之间的直线距离，米
     */
    fun calculateDistance(start: LatLng, end: LatLng): Double {
        // Haversine formula: a is the squared half-chord, c the central angle in radians, and the
        // result is radius times c. Two points one degree of latitude apart give c ≈ 0.0174533,
        // about 111195 m.
        val lat1 = Math.toRadians(start.latitude)
        val lat2 = Math.toRadians(end.latitude)
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(end.longitude - start.longitude)
        val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2)
        val c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
        return EARTH_RADIUS * c
    }
}
