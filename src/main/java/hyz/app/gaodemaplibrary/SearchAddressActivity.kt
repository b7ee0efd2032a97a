/*
 * Lets the user pick an address from points of interest found by keyword within a city or, when
 * the keyword is empty, by reverse-geocoding a point and then searching its formatted address. It
 * can also show a map. Typing, the search button, the IME search key, a city change and the end of
 * a camera move all lead to requestData, which shows loading and calls poiSearch. Replies arrive
 * asynchronously in PoiSearchResultListener or GeoListener, which hold the activity weakly and
 * update mList, the adapter and the empty-state views. Location fixes arrive as RefreshLocation
 * events over EventBus; tapping a row posts a SearchAddressEvent and finishes.
 */
package hyz.app.gaodemaplibrary

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.BaseViewHolder
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.RefreshLocation
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Collections

import kotlinx.android.synthetic.main.map_activity_search_address_gaode.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 地址搜索
 */
class SearchAddressActivity : BaseActivity() {
    /**
     * Hint for search_edit; onCreate replaces it with the "searchHint" extra.
     */
    private var searchHint = "搜索"
    /**
     * City that bounds the keyword search and is shown in address_area_text_top; when empty, the
     * located city from getCityLocation is used instead.
     */
    private var city = ""
    /**
     * Tag that is copied unchanged into every SearchAddressEvent, so the receiver can tell which
     * request the reply answers.
     */
    private var eventType = ""
    /**
     * When false, initView hides map_parent_layout, but the map is still initialized and the
     * location steps still run.
     */
    private var isShowMap = true

    override fun getLayoutId(): Int {
        return R.layout.map_activity_search_address_gaode
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onPause() {
        super.onPause()
        // The MapView gets every lifecycle callback of the activity: onCreate, onResume, onPause,
        // onSaveInstanceState and onDestroy are all forwarded.
        mapview.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Writes the map state into the same Bundle that onCreate later passes back to
        // mapview.onCreate.
        mapview.onSaveInstanceState(outState)
    }

    /**
     * 刷新定位
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshLocation) {
        // A latitude of 0.0 counts as no fix, so such events neither move the marker nor clear
        // isRetryLocation.
        if (event.getLatitude() != 0.0) {
            //地图上刷新自己的位置
            addMarkerLocation(event.getLatitude(), event.getLongitude())
        }
        // Only the first fix after a location request recentres the camera at zoom 16 and clears
        // the flag; later events just move the marker.
        if (isRetryLocation && event.getLatitude() != 0.0) {
            isRetryLocation = false
            gaodeMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    LatLng(event.getLatitude(), event.getLongitude()),
                    16f
            ))
            // The city is overwritten only while the label still shows the "定位中" placeholder, so a
            // city chosen in the meantime is kept. The search then reruns for the located city.
            if (address_area_text_top.text.toString() == "定位中") {
                city = getCityLocation(mContext)
                address_area_text_top.text = city
                //重新定位成功
                requestData()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // isShowMap keeps its default of true when the extra is absent; the other fields come from
        // the extras set by newInstance.
        isShowMap = intent.getBooleanExtra("isShowMap", isShowMap)
        searchHint = intent.getStringExtra("searchHint")
        eventType = intent.getStringExtra("eventType")
        city = intent.getStringExtra("city")
        super.onCreate(savedInstanceState)
        // Passes the saved state so the MapView can restore what onSaveInstanceState stored.
        mapview.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        mapview.onResume()
    }

    override fun initView() {
        if (!isShowMap) {
            map_parent_layout.setVisibility(View.GONE)
        }
        //初始化地图
        initMap()

        // With no city passed in, the last located city is used. If that is empty too, the label
        // shows the placeholder below and a location refresh is posted.
        if (city.isEmpty()) {
            city = getCityLocation(mContext)
        }
        // Fills the picker indexes for this city on a background thread; an empty name skips the
        // lookup.
        initAddressOption(city)

        // Resets paging so the first search asks for page 0.
        setPageNum(0)

        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),
                mContext, findViewById(R.id.view_temp), true, true)

        search_edit.hint = searchHint
        // Emoji are filtered out and input is capped at 12 characters.
        search_edit.filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(12))
        // Keyword searches start from three places: this button, each text change and the IME
        // search key. Each one stores the keyword in mAdapter first, because poiSearch reads it
        // from there.
        search_imgbtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                AppUtil.hideInput(mContext)
                mAdapter.setKeyWord(search_edit.text.toString())
                requestData()
            }
        })
        // Every edit starts a new first-page search. Clearing the text therefore switches
        // poiSearch to reverse geocoding.
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mAdapter.setKeyWord(search_edit.text.toString())
                requestData()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The chosen city comes back as a SelectCityEvent, which eventInfo handles further down.
        address_area_text_top.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                //隐藏键盘
                AppUtil.hideInput(this@SearchAddressActivity)
                //跳转城市列表选择
                SelectCityListActivity.newInstance(mContext)
            }
        })
        address_area_text_top.text = city
        // Setting isRetryLocation makes the next RefreshLocation event with a fix fill in the city
        // and rerun the search.
        if (city.isEmpty()) {
            address_area_text_top.text = "定位中"

            isRetryLocation = true
            EventBus.getDefault().post(RefreshLocation())
        }

        // Ignored while the label shows the placeholder, that is, while a location request is
        // already pending.
        chongxindingwei_address_top.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (address_area_text_top.text.toString() == "定位中") {
                    return
                }
                isRetryLocation = true
                address_area_text_top.text = "定位中"

                EventBus.getDefault().post(RefreshLocation())
            }
        })

        // Returning false also leaves the key event to the default handling.
        search_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtil.hideInput(mContext)
                    mAdapter.setKeyWord(search_edit.text.toString())
                    requestData()
                }
                return false
            }
        })
        //初始化 RecyclerView
        mAdapter = initRecyclerAdapter(mContext, recycler_view, mList)
        // Refresh stays off. Load-more is switched on only by PoiSearchResultListener, once a full
        // page arrives.
        srl.setEnableRefresh(false)
        srl.setEnableLoadmore(false)

        //解决SmartRefreshLayout与NestScrollView同时使用造成滑动事件冲突
        initSrlScroll(srl, nest_scroll_view)
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })
        // Load-more asks for the next page without clearing the list; the previous successful
        // reply has already advanced the page number.
        srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })

        //请求接口数据
        initData()
    }

    private fun initSrlScroll(srl: SmartRefreshLayout, nestScrollView: NestedScrollView) {
        //解决SmartRefreshLayout与NestScrollView同时使用造成滑动事件冲突
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canLoadmore(content: View?): Boolean {
                // Load-more is offered only when more than 10 items are listed, and only when the
                // scroll view cannot scroll further or sits exactly at its bottom.
                if (mList.size > 10) {
                    if (!nestScrollView.canScrollVertically(0)) {
                        return true
                    } else {
                        val scrollY = nestScrollView.scrollY
                        val child = nestScrollView.getChildAt(0)
                        //-----计算得出RecyclerView滑动到底部了
                        val scrollRange = child.measuredHeight - nestScrollView.measuredHeight + nestScrollView.paddingBottom
                        if (scrollY == scrollRange + nestScrollView.paddingTop) {
                            return true
                        }
                    }
                }
                return false
            }

            override fun canRefresh(content: View?): Boolean {
                // Refresh is never allowed through this decider, which matches
                // setEnableRefresh(false).
                return false
            }
        })
    }

    /**
     * 请求数据
     */
    private fun initData() {
        // The full-screen loading state is shown before the first search; retry does the same
        // after an error view.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun onDestroy() {
        super.onDestroy()
        //高德相关的释放(避免内存泄漏)
        mapview.onDestroy()
    }

    /**
     * POI搜索
     */
    private fun poiSearch(isFirst: Boolean = true) {
        // A first-page search restarts paging at 0; load-more keeps the page the last success
        // advanced to.
        if (isFirst) {
            setPageNum(0)
        }
        LogUtil.show("poiSearch:mAdapter.getKeyWord():" + mAdapter.getKeyWord()
                + "===city:" + city, "mapview")
        // A non-empty keyword runs a paged search of 20 results per page, limited to the city. An
        // empty keyword reverse-geocodes a point instead, and the address found becomes the
        // keyword for the next search. PoiSearchResultListener treats fewer than 20 kept items as
        // the last page, so the page size and that check must match.
        if (mAdapter.getKeyWord().length > 0) {
            //新建 PoiSearch.Query 对象。
            query = PoiSearch.Query(mAdapter.getKeyWord(), "",
                    if (city.isEmpty()) {
                        getCityLocation(mContext)
                    } else {
                        city
                    })
            //keyWord表示搜索字符串
            //第二个参数 POI 搜索类型
            // 第三个参数表示 city
            //限定在当前城市内搜索
            query?.cityLimit = true
            //设置每页结果数
            query?.pageSize = 20
            //设置查询页码
            query?.pageNum = getPageNum()

            //构造 PoiSearch 对象，并设置监听。
            poiSearch = PoiSearch(mContext, query)
            //设置异步查询数据监听器。
            poiSearch?.setOnPoiSearchListener(PoiSearchResultListener(this, isFirst))
            //开始异步搜索
            poiSearch?.searchPOIAsyn()
        } else {
            //逆地理编码
            if (geocoder == null) {
                // The geocoder and its listener are created once and reused for every later
                // reverse lookup.
                geocoder = GeocodeSearch(mContext)
                geocoder?.setOnGeocodeSearchListener(GeoListener(this))
            }
            // The point falls back to the stored location only while it is still null. A 0.0
            // latitude counts as no location, so the point then stays null.
            if (searchLatlonPoint == null && getLatitude(mContext) != 0.0) {
                searchLatlonPoint = LatLonPoint(
                        getLatitude(mContext),
                        getLongitude(mContext))
            }
            // Looks for an address within 1000 metres of the point, in AMap coordinates.
            val query = RegeocodeQuery(searchLatlonPoint,
                    1000f, // 逆地理编码查询的搜索半径
                    GeocodeSearch.AMAP// 是坐标类型
            )
            geocoder?.getFromLocationAsyn(query)
        }

    }

    /**
     * 地理编码 逆地理编码
     */
    private class GeoListener(activity: SearchAddressActivity) : GeocodeSearch.OnGeocodeSearchListener {
        /**
         * Holds the activity weakly so a pending lookup does not keep it alive; replies after it
         * is collected are dropped.
         */
        val weakReference = WeakReference(activity)
        override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
            weakReference.get()?.let { activity ->
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result?.regeocodeAddress != null) {
                        val regeocodeAddress = result.regeocodeAddress
                        LogUtil.show("result.regeocodeAddress.formatAddress:"
                                + regeocodeAddress.formatAddress, "mapview")
                        // A non-empty address becomes the keyword, and requestData reruns
                        // poiSearch in its keyword branch, so the list shows places matching that
                        // address.
                        if (!regeocodeAddress.formatAddress.isNullOrEmpty()) {
                            //重新获取POI搜索
                            activity.mAdapter.setKeyWord(regeocodeAddress.formatAddress)

                            activity.requestData()
                        } else {
                            // Every failure path ends the load-more animation and leaves the
                            // loading state; the no-results view appears only if nothing is
                            // listed.
                            activity.srl.finishLoadmore()
                            activity.showEmptyContentView()
                            if (activity.mList.isEmpty()) {
                                activity.showEmptyNoDataView("无搜索结果")
                            }
                        }
                    } else {
                        activity.srl.finishLoadmore()
                        activity.showEmptyContentView()
                        if (activity.mList.isEmpty()) {
                            activity.showEmptyNoDataView("无搜索结果")
                        }
                    }
                } else {
                    LogUtil.show("逆地理编码失败", "mapview")

                    activity.srl.finishLoadmore()
                    activity.showEmptyContentView()
                    if (activity.mList.isEmpty()) {
                        activity.showEmptyNoDataView("无搜索结果")
                    }
                }
            }
        }

        override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {

        }
    }

    /**
     * Null until initMap. Every use goes through a safe call, so map actions are skipped when
     * getMap returns null.
     */
    private var gaodeMap: AMap? = null//地图
    /**
     * At most one own-location marker exists, because addMarkerLocation removes the old one before
     * adding the next.
     */
    private var locationMarker: Marker? = null//自己位置的marker

    private fun initMap() {
        gaodeMap = mapview.getMap()
        if (gaodeMap != null) {
            //设置地图样式
            gaodeMap?.setMapType(AMap.MAP_TYPE_NORMAL)
            gaodeMap?.setTrafficEnabled(true)//打开实时路况
            gaodeMap?.uiSettings?.isCompassEnabled = false//设置默认指南针不显示
            gaodeMap?.uiSettings?.isScrollGesturesEnabled = true//设置地图是否可以移动
            gaodeMap?.uiSettings?.isZoomGesturesEnabled = true//设置地图是否可以拖动缩放
            gaodeMap?.uiSettings?.isRotateGesturesEnabled = false//设置地图是否可以旋转
            gaodeMap?.uiSettings?.setAllGesturesEnabled(true)//设置地图是否可以任意手势操作
            gaodeMap?.uiSettings?.isZoomControlsEnabled = false//设置地图默认的缩放按钮是否显示
            //设置默认显示的logo的位置
            gaodeMap?.uiSettings?.logoPosition = 0
            gaodeMap?.uiSettings?.setLogoLeftMargin(AppUtil.getDisplayW())
            LogUtil.show("gaodeMap.maxZoomLevel:"
                    + gaodeMap?.maxZoomLevel
                    + "======gaodeMap.minZoomLevel："
                    + gaodeMap?.minZoomLevel, "mapView")
            // While a finger is on the map, the parent is told not to intercept touches, so the
            // scroll container does not take drags meant for the map. Control is handed back on up
            // or cancel.
            gaodeMap?.setOnMapTouchListener(object : AMap.OnMapTouchListener {
                override fun onTouch(motionEvent: MotionEvent?) {
                    if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                        //按下事件
                        mapview?.parent?.requestDisallowInterceptTouchEvent(true)
                    } else if (motionEvent?.action == MotionEvent.ACTION_UP ||
                            motionEvent?.action == MotionEvent.ACTION_CANCEL) {
                        //离开事件
                        mapview?.parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }

            })
            // Starts at zoom 16, the same level used whenever the camera is recentred on a fix.
            gaodeMap?.moveCamera(CameraUpdateFactory.zoomTo(16f))
            gaodeMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
                override fun onCameraChange(cameraPosition: CameraPosition?) {
                }

                // After a camera move not flagged by isItemClickAction, the new centre becomes
                // searchLatlonPoint and the keyword is cleared. requestData then reverse-geocodes
                // that centre and lists places for the address found.
                override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                    if (cameraPosition != null) {
                        // 响应地图移动后的点击事件
                        if (!isItemClickAction) {
                            //地图移动（手动）后重新获取某个点信息
                            searchLatlonPoint = LatLonPoint(cameraPosition.target.latitude,
                                    cameraPosition.target.longitude)
                            mAdapter.setKeyWord("");
                            requestData()
                            startJumpAnimation()
                        }
                        // 响应地图移动后的点击事件
                        isItemClickAction = false
                        LogUtil.show("onCameraChangeFinish:cameraPosition.zoom:"
                                + cameraPosition.zoom
                                + "===", "mapView")
                    }
                }
            })
            gaodeMap?.addOnMapLoadedListener(object : AMap.OnMapLoadedListener {
                override fun onMapLoaded() {
                    addMarkerInScreenCenter()
                }
            })
        }

        // Runs even when getMap returned null; the map calls inside are then skipped, but the
        // location request is still posted.
        showLocation()
    }

    private fun showLocation() {
        // With a stored location, the camera jumps there at zoom 16 and a fresh fix is requested
        // anyway. Without one, the map's own locating layer is also turned on.
        if (getLatitude(mContext) != 0.0) {
            gaodeMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    LatLng(getLatitude(mContext), getLongitude(mContext)),
                    16f
            ))
            LogUtil.show("SearchAddressAct====showLocation===重新定位一次", "address")
            // Both branches set isRetryLocation and post RefreshLocation, so the first event with
            // a fix recentres the camera and may fill in the city.
            isRetryLocation = true
            // The placeholder appears only when no city is known; an existing city label is kept.
            if (city.isEmpty()) {
                address_area_text_top.text = "定位中"
            }
            EventBus.getDefault().post(RefreshLocation())
        } else {
            //设置定位蓝点
            val myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类myLocationStyle
            //定位一次，且将视角移动到地图中心点。
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
            //定位间隔2秒
            myLocationStyle.interval(2000)
            //设置定位蓝点的Style
            myLocationStyle.strokeWidth(0f)//设置圆形的边框粗细
            // The accuracy circle is drawn transparent with a zero-width border.
            myLocationStyle.strokeColor(resources.getColor(R.color.transparent))
            myLocationStyle.radiusFillColor(resources.getColor(R.color.transparent))
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.touming))
            myLocationStyle.showMyLocation(true)
            gaodeMap?.setMyLocationStyle(myLocationStyle)
            gaodeMap?.isMyLocationEnabled = true// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。


            isRetryLocation = true
            if (city.isEmpty()) {
                address_area_text_top.text = "定位中"
            }
            EventBus.getDefault().post(RefreshLocation())
        }
    }

    /**
     * 重新请求---第一页
     */
    private fun requestData(isFirst: Boolean = true) {
        // Loading is shown only when emptyContentVisible() reports false. isFirst defaults to
        // true, so a call without an argument restarts at page 0.
        if (!emptyContentVisible()) {
            showEmptyLoading()
        }
        poiSearch(isFirst)
    }


    /**
     * 选择完成后
     */
    fun postEvent(addressProvince: String,
                  addressCity: String,
                  addressArea: String,
                  addressName: String,
                  longitude: Double,
                  latitude: Double,
                  address: String) {
        // The apply block fills the event from the arguments and tags it with the activity's
        // eventType.
        val event = SearchAddressEvent().apply {
            this.addressProvince = addressProvince
            this.addressCity = addressCity
            this.addressArea = addressArea
            this.addressName = addressName
            this.longitude = longitude
            this.latitude = latitude
            this.address = address
            eventType = this@SearchAddressActivity.eventType
        }
        // The choice travels only through EventBus; no activity result is set before finish.
        EventBus.getDefault().post(event)
        AppUtil.hideInput(this)
        finish()
    }


    /**
     * Backing list shared by the adapter, the load-more decider and the result listeners. A
     * first-page reply replaces its contents; load-more appends to it.
     */
    private var mList = ArrayList<PoiItem>()
    /**
     * Besides binding rows, it stores the current keyword, which poiSearch reads to choose between
     * keyword search and reverse geocoding.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<PoiItem>
    private fun initRecyclerAdapter(baseActivity: BaseActivity,
                                    recyclerView: HeaderRecyclerView,
                                    list: java.util.ArrayList<PoiItem>): BaseRecyclerAdapter<PoiItem> {
        //构造Adapter
        recyclerView.setNestedScrollingEnabled(false)//禁用RecyclerView的嵌套滑动
        // Declared before the object expression so that convert can pass the adapter itself to
        // setDataAdapter.
        lateinit var mAdapter: BaseRecyclerAdapter<PoiItem>
        val decimalFormat = DecimalFormat("0.00")
        mAdapter = object : BaseRecyclerAdapter<PoiItem>(R.layout.map_item_address, list) {
            override fun convert(baseActivity: BaseActivity,
                                 helper: BaseViewHolder,
                                 item: PoiItem,
                                 position: Int) {
                //设置具体地址
                if (item.snippet != null && !item.snippet.isEmpty() && item.snippet.length > 2) {
                    //值带有首尾括号，直接取其中间值
                    helper.setText(R.id.item_address_area,
                            item.snippet.substring(1, item.snippet.length - 1))
                } else {
                    // A null snippet, or one of two characters or fewer, is shown unchanged.
                    // Longer snippets lose their first and last character, e.g. "(abc)" becomes
                    // "abc".
                    helper.setText(R.id.item_address_area, item.snippet)
                }
                helper.setText(R.id.adress_item_name, item.title)

                // The listener is reattached on every bind so it captures the current item. The
                // area argument is always empty, and the full snippet rather than the trimmed one
                // is sent as the address.
                helper.getItemView(R.id.item_root_layout)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        //数据返回
                        postEvent(
                                item.provinceName,
                                item.cityName,
                                "",
                                item.title,
                                item.latLonPoint.longitude,
                                item.latLonPoint.latitude,
                                item.snippet
                        )
                    }
                })
                // Hides the divider only on the last row. After load-more, the former last row
                // shows its divider again when it is next bound.
                if (position == list.size - 1) {
                    //下划线 隐藏
                    helper.setViewVisible(R.id.bottom_line_view, false)
                } else {
                    //下划线 显示
                    helper.setViewVisible(R.id.bottom_line_view, true)
                }

                setDataAdapter(mAdapter, R.id.adress_item_name, R.id.item_address_area)
            }
        }

        val mLayoutManager = LinearLayoutManager(baseActivity)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(
                LinearItemDecoration.Builder(baseActivity)
                .setColorResource(R.color.gray_e1)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setSpan(R.dimen.dp_05)
                .setShowLastLine(false)
                .build())

        //取消item变更动画时长
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.setLayoutManager(mLayoutManager)
        recyclerView.setAdapter(mAdapter)
        return mAdapter
    }

    //地址三级显示
    private var option1 = 0
    /**
     * Indexes into OptionData's area lists, kept so the city picker opens on the last choice; the
     * ids beside them are filled at the same time.
     */
    private var option2 = 0
    private var option3 = 0
    private var option1Id = "" //省 - id
    private var option2Id = "" //市 - id
    private var option3Id = "" //区 - id
    private fun initAddressOption(cityName: String) {
        if (cityName.length > 0) {
            // The area tables are loaded off the main thread. The first city whose name equals
            // cityName sets the province and city index and id, and return ends the scan; option3
            // is not touched.
            ExecutorObj.newExecutorService().execute(object : Runnable {
                override fun run() {
                    OptionData.getAreaList(mContext)
                    for (i in 0 until OptionData.areaList1.size) {
                        val area1 = OptionData.areaList1[i]
                        for (j in 0 until area1.child.size) {
                            val area2 = area1.child[j]
                            // The match must be exact; if no city matches, all fields keep their
                            // earlier values.
                            if (area2.name == cityName) {
                                this@SearchAddressActivity.option1 = i
                                this@SearchAddressActivity.option1Id = area1.id

                                this@SearchAddressActivity.option2 = j
                                this@SearchAddressActivity.option2Id = area2.id
                                return
                            }
                        }
                    }
                }

            })
        }
    }

    private fun showChoose(textView: TextView) {
        AppUtil.hideInput(this)
        OptionData.getAreaList(mContext)
        PickerDialogUtil.initCityPickView(mContext,
                option1, option2, option3,
                OptionData.areaList1,
                OptionData.areaList2,
                null,
                object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: Int, view: View?) {
                        //返回的分别是三个级别的选中位置

                        //市
                        val area02 = OptionData.areaList2[options1][options2]
                        // Picking the city already in use does nothing, so no search is repeated.
                        if (city == area02.name) {
                            return
                        }
                        //省
                        val area01 = OptionData.areaList1[options1]
                        //区
                        val area03 = OptionData.areaList3[options1][options2][options3]
                        val tx = area01.name + area02.name + area03.name
                        this@SearchAddressActivity.option1Id = area01.id
                        this@SearchAddressActivity.option2Id = area02.id
                        this@SearchAddressActivity.option3Id = area03.id
                        // The picked city replaces the search city and the label, its indexes are
                        // kept for the next opening, and the search reruns from page 0.
                        this@SearchAddressActivity.city = area02.name
                        textView.text = city

                        this@SearchAddressActivity.option1 = options1
                        this@SearchAddressActivity.option2 = options2
                        this@SearchAddressActivity.option3 = options3

                        requestData()
                    }
                },
                "选择城市", R.color.black
        ).show()
    }

    /**
     * A null info is ignored. A null name gives an empty city, and poiSearch then falls back to
     * the located city.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SelectCityListFragment.SelectCityEvent) {
        if (event.info != null) {
            city = event.info?.name ?: ""
            address_area_text_top.text = city
            requestData()
        }
    }

    /**
     * Both coordinates must be non-zero. The old marker is removed first, and the new one is
     * centred on the point with z-index 1.
     */
    private fun addMarkerLocation(lat: Double, lon: Double) {
        if (lat != 0.0) {
            if (lon == 0.0) {
                return
            }
            gaodeMap?.let { map ->
                locationMarker?.remove()
                locationMarker = map.addMarker(MarkerOptions().anchor(0.5f, 0.5f)
                        .position(LatLng(lat, lon))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.wodeweizhi)))
                locationMarker?.setZIndex(1f)
            }
        }
    }

    private fun addMarkerInScreenCenter() {
    }

    companion object {
        /**
         * 地址选择
         * @param city : 上个页面已定位的城市（为空时获取gps定位自动展示，也可检索某个城市下）
         * @param eventType : 传至此页面再传回上个页面进行判断区分此次是哪里返回
         * @param searchHint : 输入框提示信息(可不穿，已有默认值)
         * @param isShowMap : 是否显示地图(可不穿，已有默认值)
         */
        fun newInstance(mContext: BaseActivity,
                        city: String,
                        eventType: String,
                        searchHint: String = "搜索地址",
                        isShowMap: Boolean = true) {
            // The activity starts only after both location permissions are granted. Either kind of
            // denial shows the same explanation dialog and starts nothing.
            StringUtil.requestPermissions(mContext,
                    object : BasePermission {
                        override fun grantPermission(name: String) {
                            val intent = Intent(mContext, SearchAddressActivity::class.java)
                            intent.putExtra("searchHint", searchHint)
                            intent.putExtra("city", city)
                            intent.putExtra("isShowMap", isShowMap)
                            intent.putExtra("eventType", eventType)
                            mContext.startActivity(intent)
                        }

                        override fun deniedAskPermission(name: String) {
                            PermissionUtil.showPermissionDialog(mContext, mContext.getString(R.string.map_dingwei_quanxian_tip))
                        }

                        override fun deniedNoAskPermission(name: String) {
                            PermissionUtil.showPermissionDialog(mContext, mContext.getString(R.string.map_dingwei_quanxian_tip))
                        }
                    },
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * Each keyword search replaces both the query and the search object.
     */
    private var query: PoiSearch.Query? = null
    private var poiSearch: PoiSearch? = null
    private var geocoder: GeocodeSearch? = null
    /**
     * Point for reverse geocoding: the stored location at first, then the map centre after each
     * unflagged camera move.
     */
    private var searchLatlonPoint: LatLonPoint? = null


    /**
     * Set whenever a location refresh is requested; the first RefreshLocation event with a fix
     * clears it.
     */
    private var isRetryLocation: Boolean = false


    /**
     * POI搜索结果监听
     */
    private class PoiSearchResultListener(activity: SearchAddressActivity,
                                          val isFirst: Boolean) : PoiSearch.OnPoiSearchListener {
        /**
         * Weak reference so a slow search does not keep a closed activity alive; a reply that
         * arrives after that is ignored.
         */
        private val weakReference = WeakReference(activity)
        override fun onPoiSearched(result: PoiResult?, rCode: Int) {
            //解析result获取POI信息
            val activity = weakReference.get()
            if (activity != null) {

                // Load-more and loading states end on every reply, whether it succeeds or fails.
                activity.srl.finishLoadmore()
                activity.showEmptyContentView()

                if (AMapException.CODE_AMAP_SUCCESS == rCode) {
                    // Success advances the page, so the next load-more asks for the following one;
                    // e.g. once page 0 arrives the page becomes 1.
                    activity.setPageNum(activity.getPageNum() + 1)
                    val list = ArrayList<PoiItem>()
                    result?.pois?.let { listOf ->
                        for (item in listOf) {
                            // Each POI with a coordinate gets its distance recomputed from the
                            // stored location; POIs without a coordinate are not kept.
                            item.latLonPoint?.let { latLonPoint ->
                                item.distance = MapNaviUtils.calculateDistance(
                                        LatLng(getLatitude(activity),
                                                getLongitude(activity)),
                                        LatLng(item.latLonPoint.latitude,
                                                item.latLonPoint.longitude))
                                LogUtil.show("两点距离:" + item.distance + "m======" +
                                        AppUtil.formatPrice(item.distance / 1000f) + "KM", "distance")
                                list.add(item)
                            }


                        }
                    }
                    //如果是最后一页了则不上拉加载了
                    activity.setLastPage(list.size < 20)
                    // Fewer than 20 kept items marks the last page and turns load-more off; e.g.
                    // 20 items keep it on, 13 turn it off.
                    activity.srl.setEnableLoadmore(!activity.isLastPage())
                    // Only the new page is sorted with PoiSortComparator. Appended pages are not
                    // merged with earlier ones, so the order holds within each page only.
                    Collections.sort(list, PoiSortComparator())

                    // A first-page reply replaces the list and a load-more reply appends to it.
                    if (isFirst) activity.mList.clear()
                    activity.mList.addAll(list)
                    activity.mAdapter.notifyDataSetChanged()
                    if (activity.mList.isEmpty()) {
                        activity.showEmptyNoDataView("无搜索结果")
                    }
                } else {
                    // On failure, a first-page search empties the list. A load-more failure keeps
                    // the shown rows and only shows a toast.
                    if (isFirst) {
                        activity.mList.clear()
                        activity.mAdapter.notifyDataSetChanged()
                    }
                    if (activity.mList.isNotEmpty()) {
                        activity.showToast("搜索失败")
                    } else {
                        activity.showEmptyNoDataView("无搜索结果")
                    }
                }
            }
        }

        override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
        }
    }

    /**
     * onCameraChangeFinish reads this flag to skip the point search for one camera move, and then
     * resets it to false.
     */
    private var isItemClickAction: Boolean = false

    private fun startJumpAnimation() {
    }
}
