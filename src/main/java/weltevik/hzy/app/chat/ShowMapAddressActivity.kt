/*
 * Displays one coordinate on an AMap map in an immersive activity, with an optional name and
 * address card. newInstance passes latitude and longitude as intent extras and, only when a
 * SearchAddressEvent is given, posts it wrapped in a sticky LocationEvent. The sticky subscriber
 * copies it into searchAddressEvent, which initView reads to fill the card. onStart clears all
 * sticky events. The map view's create, resume, pause, save and destroy calls are forwarded from
 * the matching activity callbacks.
 */
package weltevik.hzy.app.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions

import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.LogUtil

import kotlinx.android.synthetic.main.chat_activity_showmap_address.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity

class ShowMapAddressActivity : AppBaseActivity() {
    //高德地图相关
    private var gaodeMap: AMap? = null

    private var locationMarker: Marker? = null
    /**
     * A value of 0.0 in either coordinate is treated by addMarkerLocation as "no position", which
     * is also the default when the extra is missing.
     */
    internal var latitude=0.0
    internal var longitude=0.0
    private var searchAddressEvent: SearchAddressEvent?=null;
    companion object {
        //参数存在条件才发送
        fun newInstance(mContext: Context,latitude:Double,longitude:Double,searchAddressEvent:SearchAddressEvent?) {
            searchAddressEvent?.let {
                // The address object travels through the sticky bus instead of the intent, so the
                // extras carry only the two doubles.
                EventBus.getDefault().postSticky(LocationEvent().apply {
                    this.searchAddressEvent=searchAddressEvent
                });//放到粘性中
            }
            mContext.startActivity(Intent(mContext, ShowMapAddressActivity::class.java).apply {
                putExtra("latitude", latitude)
                putExtra("longitude", longitude)

            })
        }
    }
    class LocationEvent{
        var searchAddressEvent:SearchAddressEvent? =null
    }

    /**
     * Being sticky, this receives the last posted LocationEvent on the main thread even though it
     * was posted before the activity existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: LocationEvent) {
        searchAddressEvent=event.searchAddressEvent
    }
    override fun onStart() {
        super.onStart()
        // This removes every sticky event on the default bus, not only LocationEvent, so a later
        // launch without an address does not pick up a stale one.
        EventBus.getDefault().removeAllStickyEvents()
    }
    override fun onPause() {
        super.onPause()
        mapview.onPause()
    }
    private fun initMap() {
        gaodeMap = mapview.map
        //普通地图
        gaodeMap?.mapType = AMap.MAP_TYPE_NORMAL
        //显示交通状况
        gaodeMap?.isTrafficEnabled = true
        //不显示指南针
        val mUiSettings = gaodeMap?.uiSettings
        mUiSettings!!.isCompassEnabled = false
        mUiSettings.isScrollGesturesEnabled = true//地图移动
        mUiSettings.isZoomGesturesEnabled = true
        mUiSettings.isRotateGesturesEnabled = false//手势旋转
        mUiSettings.setAllGesturesEnabled(true) //手势开关

        mUiSettings.isZoomControlsEnabled = false//+ -
        //官方LOGO
        mUiSettings.logoPosition = AMapOptions.LOGO_POSITION_BOTTOM_LEFT  // 设置LOGO位置
        // The logo is offset from the left edge by the full display width.
        mUiSettings.setLogoLeftMargin(AppUtil.getDisplayW())                     // logo左边距


        //读取地图的最大最小缩放等级
        val maxZoomLevel = gaodeMap?.maxZoomLevel
        val minZoomLevel = gaodeMap?.minZoomLevel

        LogUtil.show("gaodeMap.maxZoomLevel:$maxZoomLevel======gaodeMap.minZoomLevel：$minZoomLevel", "mapView")

        // While a finger is down, the map's parent is told not to intercept touches, so a
        // scrolling container cannot take over map drags; UP or CANCEL hands control back.
        gaodeMap?.setOnMapTouchListener { event ->
            if (event.action== MotionEvent.ACTION_DOWN){//按下
                val mapparent = mapview.parent
                mapparent.requestDisallowInterceptTouchEvent(true)
            }else if (event.action== MotionEvent.ACTION_UP || event.action== MotionEvent.ACTION_CANCEL){
                val mapparent = mapview.parent
                mapparent.requestDisallowInterceptTouchEvent(false)
            }

        }


        // The zoom is set here so it is 16 even when no marker is added; addMarkerLocation sets
        // the same level again when it centers on the point.
        gaodeMap?.moveCamera(CameraUpdateFactory.zoomTo(16f))//设置缩放层级


        //绘图标记
        addMarkerLocation(latitude, longitude)
    }
    //添加我的位置标记
    /**
     * 地图上添加marker
     */
    private fun addMarkerLocation(latitude: Double, longitude: Double) {

        // For example, a missing latitude extra gives 0.0, so no marker is drawn and the camera
        // keeps its default center.
        if (latitude != 0.0 && longitude != 0.0) {
            gaodeMap?.let {
                // Any earlier marker is removed first, so the map shows only one position marker.
                if (locationMarker != null) {
                    locationMarker!!.remove()
                }

                // An anchor of 0.5, 0.5 centers the icon on the coordinate instead of placing its
                // bottom edge there.
                val markerOption = MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(LatLng(latitude, longitude))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.wodeweizhi))

                locationMarker = gaodeMap!!.addMarker(markerOption)
                locationMarker?.zIndex = 1f

                //移动地图到标记位置
                gaodeMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 16F))
            }


        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {

        // Extras are read before super.onCreate so the coordinates are already set for any setup
        // the base class runs during that call.
        latitude = intent.getDoubleExtra("latitude", 0.0)
        longitude = intent.getDoubleExtra("longitude", 0.0)

        super.onCreate(savedInstanceState)

        //此方法必须重写
        mapview.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mapview.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        mapview.onResume()
    }

    override fun initView() {
        //全面屏状态栏处理
        AppUtil.setFullScreenImmersion(immersionBar(), mContext)
        // The back button is pushed down by the status bar height, because the immersive layout
        // draws under the status bar.
        viewSetLayoutParamsMarginFrame(back_img_map, 0, AppUtil.getStatusHeight(mContext), 0, 0)
        initMap()
        // The card and its click handler are set up only when an address was delivered through the
        // sticky event.
        searchAddressEvent?.let {
            location_chat_name.text=it.addressName
            location_chat_address.text=it.address
            location_layout.setOnClickListener(ShowMapAddressActivityInitViewClosure(this, it))
        }

        initData()
    }
    override fun onDestroy() {
        super.onDestroy()
        mapview.onDestroy()
    }

    private fun initData() {

    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int = R.layout.chat_activity_showmap_address

}
