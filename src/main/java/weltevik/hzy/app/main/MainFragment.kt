/*
 * Builds a scrolling home screen: a status-bar spacer, a search box, a top banner, a four-column
 * grid of eight shortcuts, carousels for platform introductions, application cases and engineers,
 * and seven banner sections. newInstance stores entryType and isDelayLoad in the arguments, and
 * onCreate reads them back. With delayed loading, the root layout is built only once the fragment
 * is user-visible, either in onCreateView or in a later setUserVisibleHint call. initView binds
 * each RecyclerView to an adapter over a list owned by this fragment. requestData then fires
 * eleven independent requests; each response refills one of those same list instances and notifies
 * its adapter. The top banner's auto-scroll runnable is cancelled in onPause and onDestroy and
 * re-posted on every resume after the first.
 */
package weltevik.hzy.app.main

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.layoutmanage.PickerLayoutManager
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import weltevik.hzy.app.MainActivity
import weltevik.hzy.app.R
import weltevik.hzy.app.common.SearchActivity
import weltevik.hzy.app.common.WebViewActivity
import weltevik.hzy.app.shouhou.GongcsDetailActivity
import weltevik.hzy.app.video.VideoPlayFragmentActivity
import weltevik.hzy.app.zixun.ZixunDetailActivity

/**
 * Home fragment that owns the backing lists and adapters for every section of the screen; the
 * banner lists, banner adapters and banner size fields are internal, so classes in the same
 * module, such as the closures given this fragment, can reach them.
 */
class MainFragment : BaseFragment() {

    /**
     * When true, building the root layout waits until the fragment is user-visible. Starts as true
     * and is overwritten from the arguments in onCreate.
     */
    private var isDelayLoad = true
    /**
     * Separates the first onResume, which must not re-post the banner runnable, from later resumes
     * that follow an onPause which cancelled it.
     */
    private var isFirstResume = true
    /**
     * Stays 0 until onCreate reads the arguments; only ENTRY_TYPE_MAIN shows the status-bar spacer
     * in initView.
     */
    private var entryType = 0

    companion object {
        /**
         * Both defaults produce a delayed-loading main entry. The bundle keys must match the ones
         * read in onCreate, or onCreate falls back to false and 0.
         */
        fun newInstance(entryType: Int = ENTRY_TYPE_MAIN, isDelayLoad: Boolean = true): MainFragment {
            val fragment =  MainFragment()
            val bundle = Bundle().apply {
                putInt("entryType", entryType)
                putBoolean("isDelayLoad", isDelayLoad)
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * KIND_TYPE values 0 to 7 follow the same order as the arrays in getListKind. The kind
         * grid's click handler switches on the type, not on the position, so reordering the grid
         * does not change which screen an item opens.
         */
        const val ENTRY_TYPE_MAIN = 1
        const val KIND_TYPE_PINGJIAJS = 0
        const val KIND_TYPE_YUNZIXUN = 1
        const val KIND_TYPE_ZHAOSHEBEI = 2
        const val KIND_TYPE_YUNYINGYONG = 3
        const val KIND_TYPE_BOLIYUNS = 4
        const val KIND_TYPE_YUNSHOUHOU = 5
        const val KIND_TYPE_ZHAOCAILIAO = 6
        const val KIND_TYPE_GONGCHENGSHI = 7
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the field defaults stay (true and 0). With a bundle missing a key,
        // getBoolean returns false and getInt returns 0, so loading is no longer delayed.
        arguments?.let {
            isDelayLoad = it.getBoolean("isDelayLoad")
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // When loading is delayed and the fragment is not yet visible, the bare mView is returned
        // without a root layout; setUserVisibleHint builds it later.
        if (isDelayLoad) {
            //首次要可见才加载
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }
        return mView
    }

    /**
     * The system can call this before the view exists, hence the isInitView guard. The isInitRoot
     * check stops a second build each time the page becomes visible again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {
        if (entryType == MainFragment.ENTRY_TYPE_MAIN) {
            mView.findViewById<View>(R.id.view_temp).visibility = View.VISIBLE
            // Sets the spacer's top margin to the status bar height so the content starts below
            // the status bar on the main entry.
            viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp), 0,
                    AppUtil.getStatusHeight(mContext), 0, 0)
        } else {
            mView.findViewById<View>(R.id.view_temp).visibility = View.GONE
        }
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Opens search with a hint text and two integer arguments passed through unchanged.
            SearchActivity.newInstance(mContext, "搜索厂商、材料名、工程师、设备等", 1, 0)
        }
        ViewUtil.initSrlNestScroll(mView.findViewById<SmartRefreshLayout>(R.id.srl),
                mView.findViewById<NestedScrollView>(R.id.nest_scroll_view), true, false)
        // Pull-to-refresh re-runs every request. Each response or error hands the refresh layout
        // to the shared helpers with 1.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
        }
        // The banner fills the display width at a 1.4:1 ratio, for example 1080 px wide gives 1080
        // / 1.4 = 771.4, truncated to 771 px high. The placeholder view below it gets the same
        // size.
        widthBanner = AppUtil.getDisplayW()
        heightBanner = (widthBanner / 1.4f).toInt()
        mView.findViewById<LayoutBanner>(R.id.layout_banner).viewSetLayoutParamsWh(
                widthBanner, heightBanner)
        mView.findViewById<View>(R.id.view_temp_banner).viewSetLayoutParamsWh(
                widthBanner, heightBanner)
        // The shortcut grid is filled from static data before its adapter is created, so it shows
        // without any request.
        mListKind.addAll(getListKind())

        mAdapterKind = initMainKindRecyclerAdapter(
                mView.findViewById<RecyclerView>(R.id.recycler_view_kind), mListKind)
        mAdapterShow = initMainShowRecyclerAdapter(
                mView.findViewById<RecyclerView>(R.id.recycler_view_show), mListShow)
        mAdaptertAnli = initMainAnliRecyclerAdapter(
                mView.findViewById<RecyclerView>(R.id.recycler_view_anli), mListAnli)
        mAdaptertGongcs = initMainGongcsRecyclerAdapter(
                mView.findViewById<RecyclerView>(R.id.recycler_view_gongcs), mListGongcs)

        mView.findViewById<XTabLayout>(R.id.tab_layout).setOnTabSelectedListener(MainFragmentInitViewClosure1x3())
        mView.findViewById<TextViewApp>(R.id.chakangengduo_ptjs).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            PingtaijieshaoActivity.newInstance(mContext, null)
        }
        // Each news tile switches the host activity's news pager to a fixed position from 0 to 3;
        // the after-sales tiles below use positions 0 and 1.
        mView.findViewById<FrameLayout>(R.id.redianzixun).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            setZixunCurrentItem(0)
        }
        mView.findViewById<FrameLayout>(R.id.gongsidongtai).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            setZixunCurrentItem(1)
        }
        mView.findViewById<FrameLayout>(R.id.hangyexinwen).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            setZixunCurrentItem(2)
        }
        mView.findViewById<FrameLayout>(R.id.zhengcejiedu).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            setZixunCurrentItem(3)
        }
        mView.findViewById<FrameLayout>(R.id.shebeiweixiu).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            setShouhouCurrentItem(0)
        }
        mView.findViewById<FrameLayout>(R.id.shebeishengji).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            setShouhouCurrentItem(1)
        }
        mView.findViewById<TextViewApp>(R.id.chakangengduo_gyal).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            YunyingyongListActivity.newInstance(mContext)
        }
        mView.findViewById<TextViewApp>(R.id.chakangengduo_gcs).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            GongchengsListActivity.newInstance(mContext)
        }
        mView.findViewById<LinearLayout>(R.id.shengtaizhaomu_parent_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            YunyingyongListActivity.newInstance(mContext, 2)
        }

        // Six banner sections use a six-column grid, and the seventh uses a horizontal picker
        // carousel. Their lists start empty and are filled by the banner requests.
        mAdapterBanner1 = initMainBannerRecyclerAdapter(
                mView.findViewById<RecyclerView>(R.id.recycler_view_banner1), mListBanner1, 6)
        mAdapterBanner2 = initMainBannerRecyclerAdapter(
                mView.findViewById<RecyclerView>(R.id.recycler_view_banner2), mListBanner2, 6)
        mAdapterBanner3 = initMainBannerRecyclerAdapter(
                mView.findViewById<RecyclerView>(R.id.recycler_view_banner3), mListBanner3, 6)
        mAdapterBanner4 = initMainBannerRecyclerAdapter(
                mView.findViewById<RecyclerView>(R.id.recycler_view_banner4), mListBanner4, 6)
        mAdapterBanner5 = initMainBannerRecyclerAdapter(
                mView.findViewById<RecyclerView>(R.id.recycler_view_banner5), mListBanner5, 6)
        mAdapterBanner6 = initMainBannerRecyclerAdapter(
                mView.findViewById<RecyclerView>(R.id.recycler_view_banner6), mListBanner6, 6)
        mAdapterBanner7 = initMainBannerLastRecyclerAdapter(
                mView.findViewById<RecyclerView>(R.id.recycler_view_banner7), mListBanner7)
    }

    /**
     * Each adapter holds one of these lists by reference. Responses clear and refill the same
     * instance rather than replacing it, so notifyDataSetChanged sees the new items.
     */
    private val mListKind = arrayListOf<KindInfoBean>()
    private val mListShow = arrayListOf<DataInfoBean>()
    private val mListAnli = arrayListOf<DataInfoBean>()
    private val mListGongcs = arrayListOf<DataInfoBean>()
    /**
     * Internal rather than private, so code outside this class in the same module can read and
     * fill these lists.
     */
    internal val mListBanner = arrayListOf<KindInfoBean>()
    internal val mListBanner1 = arrayListOf<KindInfoBean>()
    internal val mListBanner2 = arrayListOf<KindInfoBean>()
    internal val mListBanner3 = arrayListOf<KindInfoBean>()
    internal val mListBanner4 = arrayListOf<KindInfoBean>()
    internal val mListBanner5 = arrayListOf<KindInfoBean>()
    internal val mListBanner6 = arrayListOf<KindInfoBean>()
    internal val mListBanner7 = arrayListOf<KindInfoBean>()
    /**
     * Null until initView runs. Response handlers call notify through ?., so a response that
     * arrives earlier only updates the list.
     */
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    internal var mAdapterShow: BaseRecyclerAdapter<DataInfoBean>? = null
    internal var mAdaptertAnli: BaseRecyclerAdapter<DataInfoBean>? = null
    internal var mAdaptertGongcs: BaseRecyclerAdapter<DataInfoBean>? = null
    internal var mAdapterBanner1: BaseRecyclerAdapter<KindInfoBean>? = null
    internal var mAdapterBanner2: BaseRecyclerAdapter<KindInfoBean>? = null
    internal var mAdapterBanner3: BaseRecyclerAdapter<KindInfoBean>? = null
    internal var mAdapterBanner4: BaseRecyclerAdapter<KindInfoBean>? = null
    internal var mAdapterBanner5: BaseRecyclerAdapter<KindInfoBean>? = null
    internal var mAdapterBanner6: BaseRecyclerAdapter<KindInfoBean>? = null
    internal var mAdapterBanner7: BaseRecyclerAdapter<KindInfoBean>? = null

    //平台介绍
    private fun requestPingjiaJieshao() {
        // Requests page 1. On success the shared completion helper runs first; then, if data is
        // present, the show list is replaced, the adapter notified, and the carousel hidden when
        // the page is empty. A null data field leaves the old items and visibility as they were.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().pingtaijieshao(1), mContext, this,
                object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@MainFragment,
                                mView.findViewById<SmartRefreshLayout>(R.id.srl), 1)
                        if (t.data != null) {
                            mListShow.clear()
                            mListShow.addAll(t.data!!.list)
                            mAdapterShow?.notifyDataSetChanged()
                            view!!.findViewById<RecyclerView>(R.id.recycler_view_show)
                                    .visibility = if (mListShow.isEmpty()) View.GONE else View.VISIBLE
                        }
                    }

                    // Errors go through the shared error helper with the same refresh layout and
                    // 1, so a failed section does not leave the pull-to-refresh spinning in the
                    // helper's handling.
                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@MainFragment, errorInfo,
                                mView.findViewById<SmartRefreshLayout>(R.id.srl), 1)
                    }
                })
    }

    //云应用
    private fun requestAnliList() {
        // Requests page 1 of the case list with a second argument of 0. The response handling
        // matches requestPingjiaJieshao, but it targets mListAnli and recycler_view_anli.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().yunyingyongList(1, 0), mContext, this,
                object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@MainFragment,
                                mView.findViewById<SmartRefreshLayout>(R.id.srl), 1)
                        if (t.data != null) {
                            mListAnli.clear()
                            mListAnli.addAll(t.data!!.list)
                            mAdaptertAnli?.notifyDataSetChanged()
                            view!!.findViewById<RecyclerView>(R.id.recycler_view_anli)
                                    .visibility = if (mListAnli.isEmpty()) View.GONE else View.VISIBLE
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@MainFragment, errorInfo,
                                mView.findViewById<SmartRefreshLayout>(R.id.srl), 1)
                    }
                })
    }

    //工程师
    private fun requestGcsList() {
        // Requests the engineer list with a null first argument and 1, 1 for the rest. It empties
        // and refills mListGongcs, and it hides the row when no engineers come back.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().gongcsList(null, 1, 1), mContext, this,
                object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@MainFragment,
                                mView.findViewById<SmartRefreshLayout>(R.id.srl), 1)
                        if (t.data != null) {
                            mListGongcs.clear()
                            mListGongcs.addAll(t.data!!.list)
                            mAdaptertGongcs?.notifyDataSetChanged()
                            view!!.findViewById<RecyclerView>(R.id.recycler_view_gongcs)
                                    .visibility = if (mListGongcs.isEmpty()) View.GONE else View.VISIBLE
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@MainFragment, errorInfo,
                                mView.findViewById<SmartRefreshLayout>(R.id.srl), 1)
                    }
                })
    }

    //资讯列表
    private fun setZixunCurrentItem(position: Int) {
        // Acts only when the hosting context is MainActivity; in any other host the tile click
        // does nothing.
        val context = mContext
        if (context is MainActivity) {
            context.setZixunCurrentItem(position)
        }
    }

    //售后选项切换
    private fun setShouhouCurrentItem(position: Int) {
        val context = mContext
        if (context is MainActivity) {
            context.setShouhouCurrentItem(position)
        }
    }

    /**
     * If the root is not built yet, it only marks the first resume as used. Otherwise it re-posts
     * the banner runnable on every resume except the first. For example: first resume, no post;
     * pause cancels it; next resume posts it again. With delayed loading the first resume is used
     * up before the root exists, so the next resume posts.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            isFirstResume = false
            return
        }
        if (!isFirstResume) {
            mView.findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        // The banner view is only looked up once the root layout exists.
        if (!isInitRoot()) {
            return
        }
        // Stops the banner's scheduled work while the fragment is not in the foreground.
        mView.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isInitRoot()) {
            return
        }
        // Cancels again on destroy, so no banner runnable stays queued after the fragment ends.
        mView.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
    }

    /**
     * The first load and pull-to-refresh share requestData.
     */
    override fun initData() {
        requestData()
    }

    /**
     * Fires all requests at once without waiting on each other, so responses can arrive in any
     * order. Banner type 1 is the top banner, and types 2 to 8 are the seven banner sections.
     */
    private fun requestData() {
        requestBannerDataTop()
        requestBannerRecyclerView(2)
        requestBannerRecyclerView(3)
        requestBannerRecyclerView(4)
        requestBannerRecyclerView(5)
        requestBannerRecyclerView(6)
        requestBannerRecyclerView(7)
        requestBannerRecyclerView(8)
        requestPingjiaJieshao()
        requestAnliList()
        requestGcsList()
    }

    //顶部轮播图
    private fun requestBannerDataTop() {
        // The response for banner type 1 is handled by a closure that receives this fragment and
        // the context.
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().bannerList(1), mContext, this,
                MainFragmentRequestBannerDataTopClosure(this, mContext))
    }

    /**
     * Three parallel arrays are read at the same index i. For example, index 3 gives 云应用, sy_yyy
     * and KIND_TYPE_YUNYINGYONG (3). The loop runs over arrayName.indices, so the image and type
     * arrays must have at least as many entries. The !! unwraps the nullable element types.
     */
    private fun getListKind(): ArrayList<KindInfoBean> {
        val listData = arrayListOf<KindInfoBean>()
        val arrayName = arrayOf<String>(
                "平台介绍",
                "云资讯",
                "找设备",
                "云应用",
                "玻璃云商",
                "云售后",
                "找材料",
                "工程师")
        val arrayImg = arrayOf<Int?>(R.drawable.sy_ptjs,
                R.drawable.sy_yzx,
                R.drawable.sy_zsb,
                R.drawable.sy_yyy,
                R.drawable.sy_blys,
                R.drawable.sy_ysh,
                R.drawable.sy_zcl,
                R.drawable.sy_gcs)
        val arrayType = arrayOf<Int?>(KIND_TYPE_PINGJIAJS,
                KIND_TYPE_YUNZIXUN,
                KIND_TYPE_ZHAOSHEBEI,
                KIND_TYPE_YUNYINGYONG,
                KIND_TYPE_BOLIYUNS,
                KIND_TYPE_YUNSHOUHOU,
                KIND_TYPE_ZHAOCAILIAO,
                KIND_TYPE_GONGCHENGSHI)
        for (i in arrayName.indices) {
            val infoBean = KindInfoBean()
            infoBean.name = arrayName[i]
            infoBean.imgResources = arrayImg[i]!!
            infoBean.type = arrayType[i]!!
            listData.add(infoBean)
        }
        return listData
    }

    /**
     * Eight shortcuts in four columns give two rows. Nested scrolling is turned off so the outer
     * NestedScrollView handles scrolling.
     */
    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>)
            : BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        val adapter = MainFragmentInitMainKindRecyclerAdapterClosure(list, R.layout.main_item_kind_type, list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val infoBean = list[position]
                when (infoBean.type) {
                    KIND_TYPE_PINGJIAJS -> PingtaijieshaoActivity.newInstance(mContext, null) //平台介绍
                    KIND_TYPE_YUNZIXUN -> ZixunListActivity.newInstance(mContext) //云资讯
                    KIND_TYPE_ZHAOSHEBEI -> ShebeiListActivity.newInstance(mContext) //找设备
                    KIND_TYPE_YUNYINGYONG -> YunyingyongListActivity.newInstance(mContext) //云应用
                    KIND_TYPE_BOLIYUNS -> BoliyunsListActivity.newInstance(mContext) //玻璃云商
                    KIND_TYPE_YUNSHOUHOU -> ShouhouListActivity.newInstance(mContext) //云售后
                    KIND_TYPE_ZHAOCAILIAO -> CailiaoListActivity.newInstance(mContext) //找材料
                    KIND_TYPE_GONGCHENGSHI -> GongchengsListActivity.newInstance(mContext) //工程师
                }
            }
        })
        val layoutManager =  GridLayoutManager(mContext,4)
        layoutManager.orientation = RecyclerView.VERTICAL
        // A change duration of 0 stops the cross-fade animation when notifyDataSetChanged rebinds
        // items.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun initMainShowRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>)
            : BaseRecyclerAdapter<DataInfoBean> {
        // The item width leaves 56 dp on each side, and the height is 1.1 times the width. For
        // example, a 1080 px display at density 3 gives 1080 - 2 * 168 = 744 px wide and 818 px
        // high (818.4 truncated).
        val width = (AppUtil.getDisplayW() - AppUtil.dp2px(56f) * 2)
        val height = (width * 1.1f).toInt()
        val adapter = MainFragmentInitMainShowRecyclerAdapterClosure(list, width, height, R.layout.main_item_show_list, list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val infoBean = list[position]
                // Opens the platform introduction screen for the tapped item, while the "view
                // more" link passes null instead.
                PingtaijieshaoActivity.newInstance(mContext, infoBean)
            }
        })
        // A horizontal, non-reversed picker layout. The same arguments are used for the last
        // banner carousel.
        val layoutManager =  PickerLayoutManager(
                mContext, recyclerView, RecyclerView.HORIZONTAL, false,
                3, 0.85f, true)
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun initMainAnliRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>)
            : BaseRecyclerAdapter<DataInfoBean> {
        // Every item in this adapter gets the same transition name, taken from this fragment's
        // hashCode.
        val mTransitionName = this.hashCode().toString()
        val adapter = MainFragmentInitMainAnliRecyclerAdapterClosure(this, list, mTransitionName,
                R.layout.main_item_anli_list, list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val infoBean = list[position]
                // Opens the detail screen for the tapped case by id, with the title 详情 and a mode
                // of 2.
                ZixunDetailActivity.newInstance(mContext, infoBean.id, "详情", 2)
            }
        })
        val layoutManager =  LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }
    private fun initMainGongcsRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>)
            : BaseRecyclerAdapter<DataInfoBean> {
        val adapter = MainFragmentInitMainGongcsRecyclerAdapterClosure(list, R.layout.main_item_gongcs_list, list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val infoBean = list[position]
                // Opens the engineer detail screen with the tapped item's id.
                GongcsDetailActivity.newInstance(mContext, infoBean.id)
            }
        })
        val layoutManager =  LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Set in initView from the display width; they stay 0 until then.
     */
    internal var heightBanner = 0
    internal var widthBanner = 0

    /**
     * The same type goes to the API call and to the closure, so the closure knows which banner
     * section the response belongs to.
     */
    private fun requestBannerRecyclerView(type: Int) {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().bannerList(type), mContext, this,
                MainFragmentRequestBannerRecyclerViewClosure(this, type, mContext))
    }

    private fun initMainBannerRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>
                                              , spanCount: Int): BaseRecyclerAdapter<KindInfoBean> {
        // 8 dp padding on the left, top and right and none at the bottom. With clipToPadding off,
        // items can be drawn into the padding while scrolling. The 100 dp height and 4 dp spacing
        // go to the adapter.
        val padding = AppUtil.dp2px(8f)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(padding, padding, padding, 0)
        val spaceX = AppUtil.dp2px(4f)
        val height = AppUtil.dp2px(100f)
        val adapter = MainFragmentInitMainBannerRecyclerAdapterClosure(list, height, spaceX, padding, R.layout.view_item_banner, list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val info = list[position]
                // A non-zero urlType with a non-empty url opens the video player on a one-item
                // local list at position 0 and returns, so skipHtml is ignored. Otherwise a
                // non-empty skipHtml opens a web page, and an item with neither does nothing.
                if (info.urlType != 0 && !info.url.isNullOrEmpty()) {
                    val dataBean = DataInfoBean()
                    dataBean.url = info.url
                    val dataList = arrayListOf<DataInfoBean>()
                    dataList.add(dataBean)
                    val vodRequestParamsEvent = VideoPlayFragmentActivity.VodRequestParamsEvent().apply {
                        this.listInfo = dataList
                        this.entryType = 0
                        this.isLocalVod = true
                        this.userId = 0
                        this.vodId = 0
                        this.categoryId = 0
                        this.positionInfo = 0
                        this.eventType = ""
                        this.pageNum = 1
                        this.isLastPage = true
                    }
                    VideoPlayFragmentActivity.newInstance(mContext,
                            0, vodRequestParamsEvent)
                    return
                }
                if (!info.skipHtml.isNullOrEmpty()) {
                    WebViewActivity.newInstance(mContext, info.skipHtml)
                }
            }
        })
        val layoutManager =  GridLayoutManager(mContext, spanCount)
        // A lookup over the list decides how many of the six columns each banner item takes.
        layoutManager.spanSizeLookup = MainFragmentInitMainBannerRecyclerAdapterClosure3(list)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }
    private fun initMainBannerLastRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>)
            : BaseRecyclerAdapter<KindInfoBean> {
        // The item width leaves 48 dp on each side, and the height is 120 dp. For example, a 1080
        // px display at density 3 gives 1080 - 2 * 144 = 792 px by 360 px.
        val width = AppUtil.getDisplayW() - AppUtil.dp2px(48f) * 2
        val height = AppUtil.dp2px(120f)
        val adapter = MainFragmentInitMainBannerLastRecyclerAdapterClosure(list, width, height, R.layout.main_item_banner_last_list, list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val info = list[position]
                // Uses the same click rule as the grid banners: video first when urlType is
                // non-zero and url is set, otherwise a web page when skipHtml is set.
                if (info.urlType != 0 && !info.url.isNullOrEmpty()) {
                    val dataBean = DataInfoBean()
                    dataBean.url = info.url
                    val dataList = arrayListOf<DataInfoBean>()
                    dataList.add(dataBean)
                    val vodRequestParamsEvent = VideoPlayFragmentActivity.VodRequestParamsEvent().apply {
                        this.listInfo = dataList
                        this.entryType = 0
                        this.isLocalVod = true
                        this.userId = 0
                        this.vodId = 0
                        this.categoryId = 0
                        this.positionInfo = 0
                        this.eventType = ""
                        this.pageNum = 1
                        this.isLastPage = true
                    }
                    VideoPlayFragmentActivity.newInstance(mContext,
                            0, vodRequestParamsEvent)
                    return
                }
                if (!info.skipHtml.isNullOrEmpty()) {
                    WebViewActivity.newInstance(mContext, info.skipHtml)
                }
            }
        })
        val layoutManager =  PickerLayoutManager(
                mContext, recyclerView, RecyclerView.HORIZONTAL, false,
                3, 0.85f, true)
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }
}
