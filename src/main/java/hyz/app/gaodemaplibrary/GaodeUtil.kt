/*
 * Starts an AMap location client and turns each location result into stored location preferences
 * plus a RefreshLocation event on the default EventBus. initLocation configures a client on the
 * application context, restarts it and returns it, so the caller keeps it to stop or release it
 * later. LocationListener holds its Activity only weakly. On each callback it writes coordinates
 * and region names through the set... helpers, reads some of them back through the get... helpers,
 * and posts exactly one event, for either success or failure.
 */
package hyz.app.gaodemaplibrary

import android.app.Activity
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.RefreshLocation
import hzy.app.networklibrary.util.getCity
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getDistrict
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getProvince
import hzy.app.networklibrary.util.setCity
import hzy.app.networklibrary.util.setCityLocation
import hzy.app.networklibrary.util.setDistrict
import hzy.app.networklibrary.util.setDistrictLocation
import hzy.app.networklibrary.util.setLatitude
import hzy.app.networklibrary.util.setLocationDesc
import hzy.app.networklibrary.util.setLongitude
import hzy.app.networklibrary.util.setProvince
import hzy.app.networklibrary.util.setProvinceLocation
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

class GaodeUtil {
    /**
     * The listener may be null and is handed to the client unchanged. The client is built on
     * App.instance() rather than an Activity, so it is not tied to any screen's lifetime.
     */
    fun initLocation(listener: AMapLocationListener?): AMapLocationClient {
        val mLocationClient = AMapLocationClient(App.instance())
        mLocationClient.setLocationListener(listener)
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // 1000 * 60 * 5 = 300000 ms, so in high-accuracy mode the client delivers a new fix about
        // every five minutes until it is stopped.
        option.interval = (1000 * 60 * 5).toLong()
        // Address lookup is requested so that province, city, district, street and address are
        // filled in for the listener. The 10000 ms HTTP timeout bounds each network request.
        option.isNeedAddress = true
        option.isMockEnable = true
        option.httpTimeOut = 10000
        option.isLocationCacheEnable = false
        mLocationClient.setLocationOption(option)
        // Stopping before starting puts the client in a known stopped state. After that it keeps
        // reporting to the listener until the caller stops it.
        mLocationClient.stopLocation()
        mLocationClient.startLocation() //启动定位
        return mLocationClient
    }

    class LocationListener(activity: Activity) : AMapLocationListener {
        private val weakReference: WeakReference<Activity> = WeakReference(activity)
        override fun onLocationChanged(amapLocation: AMapLocation?) {
            val mActivity = weakReference.get() ?: return
            // A null location posts no event at all, so subscribers hear nothing for that
            // callback.
            if (amapLocation != null) {
                LogUtil.show("高德地图----" + mActivity.getString(R.string.app_name) + "===返回码===========" + amapLocation.errorCode, "address")
                //定位成功回调信息，设置相关消息
                if (amapLocation.errorCode == 0) {

                    val latitude = amapLocation.latitude //获取纬度
                    val longitude = amapLocation.longitude //获取经度
                    val addressDesc = amapLocation.address //地址描述
                    LogUtil.show("高德地图----" + mActivity.getString(R.string.app_name) + "======纬度====" + latitude + "==============经度====" + longitude
                            + "========定位类型===========" + amapLocation.locationType + "====" + addressDesc + "===" + amapLocation.province
                            + "---" + amapLocation.city + "--" + amapLocation.district + "-" + amapLocation.street, "address")

                    setLatitude(mActivity, latitude)
                    setLongitude(mActivity, longitude)

                    // The street, not the full address, is stored as the location description,
                    // whatever the region fields below contain.
                    setLocationDesc(mActivity,amapLocation.street)

                    // A composed address is produced only when province, city and district are all
                    // non-empty. For example "P", "C", "D" and street "S" give "PCDS". Every other
                    // case uses the fixed fallback string, and the stored region is left
                    // unchanged.
                    var address: String
                    //省份
                    if (!amapLocation.province.isNullOrEmpty()) {
                        //市
                        address = if (!amapLocation.city.isNullOrEmpty()) {
                            if (!amapLocation.district.isNullOrEmpty()) {

                                setProvinceLocation(mActivity, amapLocation.province)
                                setCityLocation(mActivity, amapLocation.city)
                                setDistrictLocation(mActivity, amapLocation.district)

                                // The plain province/city/district values are seeded from the fix
                                // only when any one of them is empty. A complete existing set is
                                // never overwritten here.
                                if (getProvince(mActivity).isEmpty() || getCity(mActivity).isEmpty() || getDistrict(mActivity).isEmpty()) {
                                    setProvince(mActivity, amapLocation.province)
                                    setCity(mActivity, amapLocation.city)
                                    setDistrict(mActivity, amapLocation.district)
                                }
                                val s = amapLocation.province + amapLocation.city + amapLocation.district + amapLocation.street
                                s
                            } else {
                                "安徽省合肥市"
                            }
                        } else {
                            "安徽省合肥市"
                        }
                    } else {
                        address = "安徽省合肥市"
                    }

                    // addressCity and city both carry the stored city location. When the fallback
                    // address was used, that is the value from an earlier complete fix, or
                    // whatever was stored before. addressDesc is the raw address from the fix.
                    val refreshLocation = RefreshLocation()
                    refreshLocation.latitude = getLatitude(mActivity)
                    refreshLocation.longitude = getLongitude(mActivity)
                    refreshLocation.address = address
                    refreshLocation.addressCity = getCityLocation(mActivity)
                    refreshLocation.city = getCityLocation(mActivity)
                    refreshLocation.area = getDistrictLocation(mActivity)
                    refreshLocation.addressDesc = addressDesc
                    EventBus.getDefault().post(refreshLocation)
                } else {
                    //定位失败
                    LogUtil.show("高德地图-定位失败---errorCode:" + amapLocation.errorCode + "======errorInfo:" + amapLocation.errorInfo, "address")
                    // The failure event carries zero coordinates, an empty address and fixed
                    // failure text. city and area still report the last stored values, and nothing
                    // in storage is changed on this path.
                    val refreshLocation = RefreshLocation()
                    refreshLocation.latitude = 0.0
                    refreshLocation.longitude = 0.0
                    refreshLocation.address = ""
                    refreshLocation.addressDesc = "定位失败"
                    refreshLocation.addressCity = "定位失败"
                    refreshLocation.city = getCityLocation(mActivity)
                    refreshLocation.area = getDistrictLocation(mActivity)
                    EventBus.getDefault().post(refreshLocation)
                }
            }
        }


    }
}
