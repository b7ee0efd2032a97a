/*
 * Runs a keyword search screen. Until a search is made it shows saved history and hot keywords;
 * after a search it hides that panel and shows a ViewPager of result fragments. initView wires the
 * input and adapters and starts the hot-word, history and banner loads, and initViewpager fills
 * mList with the result fragments. Every way of searching (button, search text, keyboard action,
 * history row, hot word, event) ends in insertHistory, which switches panels and pushes the
 * keyword into each fragment in mList. Clearing the input returns to the history panel only while
 * every fragment reports emptyNoDataVisible.
 */
package weltevik.hzy.app.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.LinearLayout

import com.google.zxing.integration.android.IntentIntegrator

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.base.TempFragment
import weltevik.hzy.app.boliyuns.BoliYunsListFragment
import weltevik.hzy.app.boliyuns.ShebeiListFragment
import weltevik.hzy.app.shouhou.ShouhouListFragment
import weltevik.hzy.app.video.VideoPlayFragmentActivity

import java.util.concurrent.atomic.AtomicReference

/**
 * Activity hosting the search input, the history and hot panels, a banner grid and the result
 * pages. The type extra selects which history rows are read and written, and the showType extra
 * decides how many result pages appear.
 */
class SearchActivity : AppBaseActivity() {
    companion object {

        const val MAX_NUM = 10
        /**
         * initViewpager only checks for SHOW_TYPE_ALL. Any other showType, including
         * SHOW_TYPE_SINGLE_PERSON, gets a single untabbed result page.
         */
        const val SHOW_TYPE_ALL = 0
        const val SHOW_TYPE_SINGLE_PERSON = 1

        /**
         * Starts the screen with its three extras. By default it opens with the "搜索" hint, type 2
         * and a single result page.
         */
        fun newInstance(
                mContext: Context,
                searchHint: String = "搜索",
                type: Int = 2,
                showType: Int = SHOW_TYPE_SINGLE_PERSON
        ) {
            mContext.startActivity(Intent(mContext, SearchActivity::class.java)
                    .putExtra("searchHint", searchHint)
                    .putExtra("type", type)
                    .putExtra("showType", showType)
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.common_activity_search

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onStart() {
        super.onStart()
    }

    private var showType = 0
    /**
     * Tags history rows: getHistoryData and insertHistory query with type=?, and new records carry
     * this value, so each type keeps its own history.
     */
    internal var type = 0
    private var searchHint = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing extra leaves the field default, so type and showType fall back to 0 here, not
        // to the newInstance defaults.
        type = intent.getIntExtra("type", type)
        showType = intent.getIntExtra("showType", showType)
        searchHint = intent.getStringExtra("searchHint")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Three triggers (the search image button, the search text and the keyboard search action) all
     * read the current input and call insertHistory. The two buttons drop repeated taps through
     * AppUtil.isFastClick; the keyboard action does not.
     */
    override fun initView() {
        mAdapterHistory = initMainHistoryRecyclerAdapter(findViewById(R.id.recycler_view_history), mListHistory)
        mAdapterHot = initMainHotRecyclerAdapter(findViewById(R.id.recycler_view_hot), mListHot)

        findViewById<EditTextApp>(R.id.search_edit).hint = searchHint

        findViewById<EditTextApp>(R.id.search_edit).filters =
                arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(1000))

        findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            val keyword = findViewById<EditTextApp>(R.id.search_edit).text.toString()
            insertHistory(keyword)
        }
        findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            val keyword = findViewById<EditTextApp>(R.id.search_edit).text.toString()
            insertHistory(keyword)
        }

        // Returning false leaves the touch unconsumed, so the edit text still does its own focus
        // and cursor handling after setRect sees the event.
        findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { _, event ->
            setRect(this, findViewById(R.id.search_edit), event)
            false
        }
        findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Runs on every edit, but only an input that has become empty can send the screen
                // back to the history panel.
                if (findViewById<EditTextApp>(R.id.search_edit).text.length == 0) {
                    var isEmpty = true
                    // isEmpty stays true only if every result fragment reports emptyNoDataVisible.
                    // If one fragment is showing results, clearing the text keeps the results
                    // page; an empty mList counts as empty.
                    mList.forEach {
                        if (!it.emptyNoDataVisible()) {
                            isEmpty = false
                        }
                    }
                    if (isEmpty) {
                        findViewById<NestedScrollView>(R.id.history_layout).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.viewpager_layout).visibility = View.INVISIBLE
                    }
                }
                // The drawable update runs on every text change, whether the input is empty or
                // not.
                setDrawable(this@SearchActivity, mContext, findViewById(R.id.search_edit), R.drawable.ic_delete_gray)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        // Only IME_ACTION_SEARCH starts a search. Returning false still lets the input method run
        // its default handling for the action.
        findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                val keyword = findViewById<EditTextApp>(R.id.search_edit).text.toString()
                insertHistory(keyword)
            }
            false
        }
        findViewById<ImageButton>(R.id.delete_history).setOnClickListener(SearchActivityInitViewClosure6(this))
        findViewById<ImageButton>(R.id.saoyisao).setOnClickListener(SearchActivityInitViewClosure7(this))
        // The banner grid is built with 6 spans; requestBanner later gives each item a spanCount
        // that divides 6.
        mAdapterBanner1 = initMainBannerRecyclerAdapter(findViewById(R.id.recycler_view_banner1), mListBanner1, 6)
        // Hot words and history load asynchronously. Their adapters already exist above, so the
        // callbacks only need to refill the lists and notify.
        requestHotData()
        getHistoryData()
        findViewById<NestedScrollView>(R.id.history_layout).setOnClickListener(SearchActivityInitViewClosure8)
        // initData runs last, so mList stays empty until initViewpager fills it; the text watcher
        // reads mList only when it fires.
        initData()
    }

    /**
     * Loads the banner list, then builds the result pages.
     */
    private fun initData() {
        requestBanner()
        initViewpager()
    }

    override fun retry() {
        super.retry()
    }

    internal var mAdapterHistory: BaseRecyclerAdapter<HistoryLitePal>? = null
    private var mAdapterHot: BaseRecyclerAdapter<KindInfoBean>? = null
    private var mAdapterRedian: FragmentAdapter? = null
    internal val mListHistory = ArrayList<HistoryLitePal>()
    private val mListHot = ArrayList<KindInfoBean>()
    /**
     * Holds the result fragments in page order. initViewpager rebuilds it; insertHistory and the
     * text watcher walk it.
     */
    private val mList = ArrayList<BaseFragment>()
    private val mListRedian = ArrayList<BaseFragment>()
    private val mListBanner1 = ArrayList<KindInfoBean>()

    /**
     * Queries history rows of the current type, newest first, off the main thread, and passes the
     * rows to the closure built with this activity. time is stored as text, so "time desc"
     * compares strings; values with the same number of digits order the same way as the numbers
     * do.
     */
    internal fun getHistoryData() {
        val findAsync = LitePal.where("type=?", type.toString())
                .order("time desc")
                .findAsync(HistoryLitePal::class.java)
        findAsync.listen(SearchActivityGetHistoryDataClosure(this))

    }

    /**
     * Replaces the hot list, notifies the grid adapter and rebuilds the tag row from the same
     * data. removeAllViews runs first so that repeated loads do not stack duplicate tags, and an
     * empty list hides the whole hot section.
     */
    private fun initViewDataHotList(data: List<KindInfoBean>) {
        mListHot.clear()
        mListHot.addAll(data)
        mAdapterHot?.notifyDataSetChanged()
        if (mListHot.isEmpty()) {
            findViewById<LinearLayout>(R.id.search_history_tip_layout_hot).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.search_history_tip_layout_hot).visibility = View.VISIBLE
            findViewById<AutoLineLayout>(R.id.auto_layout_history_hot).removeAllViews()
            for (i in 0 until mListHot.size) {
                val it = mListHot[i]
                val headView = HistoryLayout(mContext)
                headView.isClickable = true
                // Each tag captures its own keyword, so a tap fills the input with that word, puts
                // the cursor at its end and searches it.
                val keyword = it.name
                headView.findViewById<TextViewApp>(R.id.text_item).text = keyword
                headView.setOnClickListener {
                    findViewById<EditTextApp>(R.id.search_edit).setText(keyword)
                    findViewById<EditTextApp>(R.id.search_edit).setSelection(keyword.length)
                    AppUtil.hideInput(mContext)
                    insertHistory(keyword)
                }
                findViewById<AutoLineLayout>(R.id.auto_layout_history_hot).addView(headView)
            }
        }
    }

    /**
     * Fetches hot keywords. A null data field leaves the current list untouched, and failures go
     * to the shared error handler.
     */
    private fun requestHotData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.hotSearchList(), mContext, this,
                object : HttpObserver<List<KindInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<List<KindInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@SearchActivity, null, 1)
                        val data = t.data as List<KindInfoBean>?
                        if (data != null) {
                            initViewDataHotList(data)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@SearchActivity, errorInfo, null, 1, false)
                    }
                }
        )
    }

    /**
     * Shared search entry. A non-empty keyword builds a history record with the current type and a
     * millisecond timestamp, switches to the results panel and hands the keyword to every fragment
     * with requestSearchData(true). An empty keyword stores nothing, but it still switches panels
     * and passes the input's current text, so tapping search on an empty box runs an empty-keyword
     * search in each fragment.
     */
    internal fun insertHistory(keyword: String) {
        if (keyword.isNotEmpty()) {
            val historyLitePal = HistoryLitePal()
            historyLitePal.keyword = keyword
            historyLitePal.type = type
            historyLitePal.time = System.currentTimeMillis().toString()
            // The new record is not written in this method. It is handed to the closure that
            // listens for this type's existing rows, newest first.
            val findAsync = LitePal.where("type=?", type.toString())
                    .order("time desc")
                    .findAsync(HistoryLitePal::class.java)
            findAsync.listen(SearchActivityInsertHistoryClosure(historyLitePal))
            findViewById<NestedScrollView>(R.id.history_layout).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.viewpager_layout).visibility = View.VISIBLE
            mList.forEach {
                it.setKeyWord(keyword)
                it.requestSearchData(true)
            }
        } else {
            findViewById<NestedScrollView>(R.id.history_layout).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.viewpager_layout).visibility = View.VISIBLE
            mList.forEach {
                it.setKeyWord(findViewById<EditTextApp>(R.id.search_edit).text.toString())
                it.requestSearchData(true)
            }
        }
    }

    /**
     * Rebuilds mList. When showType is not SHOW_TYPE_ALL, the tabs are hidden and one TempFragment
     * is used with no titles. Otherwise four titled pages are added, with titles and fragments in
     * the same order.
     */
    private fun initViewpager() {
        mList.clear()
        val mListTitle = ArrayList<String>()
        if (showType != SHOW_TYPE_ALL) {
            findViewById<XTabLayout>(R.id.tab_layout).visibility = View.GONE
            val fragment = TempFragment.newInstance("搜索")
            mList.add(fragment)
        } else {
            findViewById<XTabLayout>(R.id.tab_layout).visibility = View.VISIBLE
            mListTitle.add("玻璃云商")
            mListTitle.add("找材料")
            mListTitle.add("工程师")
            mListTitle.add("找设备")
            mList.add(BoliYunsListFragment.newInstance(0, true))
            mList.add(ShebeiListFragment.newInstance(2, true))
            mList.add(ShouhouListFragment.newInstance(2, true, true))
            mList.add(ShebeiListFragment.newInstance(3, true))
        }
        // Setting the offscreen limit to the number of fragments means no page is destroyed for
        // being off screen, so every page created keeps the keyword it has received.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList, mListTitle)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
    }

    /**
     * EventBus delivers this on the main thread. A non-null info is searched like a hot-word tap,
     * and null content becomes an empty keyword, which takes insertHistory's empty branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchRedianListFragment.RedianHuatiInfoEvent) {
        val info = event.info
        if (info != null) {
            val keyword = if (info.content == null) {
                ""
            } else {
                info.content
            }
            findViewById<EditTextApp>(R.id.search_edit).setText(keyword)
            findViewById<EditTextApp>(R.id.search_edit).setSelection(keyword.length)
            AppUtil.hideInput(mContext)
            insertHistory(keyword)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    /**
     * Builds the two-column hot-word grid over list. A tap puts the item's name in the input, or
     * "" when the name is null, and searches it; fast repeated taps are ignored.
     */
    private fun initMainHotRecyclerAdapter(
            recyclerView: RecyclerView,
            list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false

        val defaultId = mContext.hashCode().toString()
        val baseRecyclerAdapter = SearchActivityInitMainHotRecyclerAdapterClosure(
                list, R.layout.common_item_history_list,
                list)
        baseRecyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val it = list[position]
                val info = it.name ?: ""
                findViewById<EditTextApp>(R.id.search_edit).setText(info)
                findViewById<EditTextApp>(R.id.search_edit).setSelection(info.length)
                AppUtil.hideInput(mContext)
                insertHistory(info)
            }
        })

        val gridLayoutManager = GridLayoutManager(mContext, 2)
        gridLayoutManager.orientation = LinearLayout.VERTICAL
        recyclerView.itemAnimator.changeDuration = 0//解决调用更新或解决刷新条目时的跳闪问题
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = baseRecyclerAdapter

        return baseRecyclerAdapter
    }

    /**
     * Builds the single-column history list. A tap searches the row's keyword, or "" when the
     * keyword is null, and fast repeated taps are ignored.
     */
    private fun initMainHistoryRecyclerAdapter(
            recyclerView: RecyclerView,
            list: ArrayList<HistoryLitePal>
    ): BaseRecyclerAdapter<HistoryLitePal> {
        recyclerView.isNestedScrollingEnabled = false

        val defaultId = mContext.hashCode().toString()
        // the adapter gets a reference to itself
        val baseRecyclerAdapter = AtomicReference<BaseRecyclerAdapter<HistoryLitePal>?>(null)
        // The holder is still null while the closure is being constructed and is set right
        // afterwards, so the closure can only get its adapter once construction has finished.
        baseRecyclerAdapter.set(SearchActivityInitMainHistoryRecyclerAdapterClosure(
                this, list, baseRecyclerAdapter, R.layout.common_item_history_list,
                list))
        baseRecyclerAdapter.get()!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val it = list[position]
                val keyword = if (it.keyword == null) {
                    ""
                } else {
                    it.keyword
                }
                findViewById<EditTextApp>(R.id.search_edit).setText(keyword)
                findViewById<EditTextApp>(R.id.search_edit).setSelection(keyword.length)
                AppUtil.hideInput(mContext)
                insertHistory(keyword)
            }
        })

        val gridLayoutManager = LinearLayoutManager(mContext)
        gridLayoutManager.orientation = LinearLayout.VERTICAL
        recyclerView.itemAnimator.changeDuration = 0//解决调用更新或解决刷新条目时的跳闪问题
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = baseRecyclerAdapter.get()!!

        return baseRecyclerAdapter.get()!!
    }

    /**
     * Handles scan results only for request code 110 with a parsed result; everything else goes to
     * the superclass. A direct scan shows its contents as a toast. When the contents are empty and
     * the result is OK, the "content" extra of the returned intent is shown instead, or a
     * not-recognised toast if that is empty too. Exceptions are printed and swallowed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = IntentIntegrator.parseActivityResult(resultCode, data)
        if (result != null && requestCode == 110) {
            try {
                val scanResult = result.contents
                if (scanResult == null || scanResult.isEmpty()) {
                    LogUtil.show("=====扫描结果========取消或不是直接扫描二维码,扫描的是相册中的二维码", "zxing")
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        val recode = data.getStringExtra("content")
                        if (recode != null && recode.isNotEmpty()) {
                            LogUtil.show("=====相册 二维码扫描结果=========$recode", "zxing")
                            showToast(recode)
                        } else {
                            showToast("未识别到二维码")
                        }
                    }
                } else {
                    LogUtil.show("=====扫描结果=========" + result.contents, "zxing")
                    showToast(result.contents)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Loads banners and sets each item's spanCount from the list size, against the 6-span grid.
     * One item gets 6 (a full row), two items get 3 each, four items get 3 each (two rows of two),
     * and three or five-plus items get 2 each (three per row). Errors leave the previous banners
     * in place.
     */
    private fun requestBanner() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.bannerList(9), mContext, this,
                object : HttpObserver<List<KindInfoBean?>>(mContext) {
                    override fun next(t: BaseResponse<List<KindInfoBean?>>) {
                        val data = t.data as List<KindInfoBean>?
                        if (data != null) {
                            data.forEach {
                                if (data.size == 4) {
                                    it.spanCount = 3
                                } else if (data.size <= 1) {
                                    it.spanCount = 6
                                } else if (data.size <= 2) {
                                    it.spanCount = 3
                                } else {
                                    it.spanCount = 2
                                }
                            }
                            mListBanner1.clear()
                            mListBanner1.addAll(data)
                            mAdapterBanner1?.notifyDataSetChanged()
                        }
                    }

                    override fun error(errorInfo: String?) {
                    }
                }
        )
    }

    private fun initViewpagerRedian() {
    }

    private lateinit var mAdapter: FragmentAdapter
    internal var mAdapterBanner1: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Banner grid with outer padding on the left, top and right and none at the bottom. Because
     * clipToPadding is false, items draw into that padding while scrolling. The sizes are
     * converted from dp to pixels and passed to the item closure.
     */
    private fun initMainBannerRecyclerAdapter(
            recyclerView: RecyclerView,
            list: ArrayList<KindInfoBean>,
            spanCount: Int
    ): BaseRecyclerAdapter<KindInfoBean> {
        val outerHorizontal = AppUtil.dp2px(8f)
        val innerHorizontal = AppUtil.dp2px(4f)
        val imgHeight = AppUtil.dp2px(100f)

        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(outerHorizontal, outerHorizontal, outerHorizontal, 0)
        val baseRecyclerAdapter = SearchActivityInitMainBannerRecyclerAdapterClosure(
                list,
                imgHeight, innerHorizontal, outerHorizontal,
                R.layout.view_item_banner, list
        )
        baseRecyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            // A banner with a non-zero urlType and a non-empty url opens the video player with
            // that url as its only item and the local-vod flag set. Otherwise a non-empty skipHtml
            // opens the web view, and a banner with neither does nothing.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val it = list[position]
                if (it.urlType != 0 && it.url != null && it.url.isNotEmpty()) {
                    val videoInfo = DataInfoBean()
                    videoInfo.url = it.url
                    VideoPlayFragmentActivity.newInstance(mContext,
                            0,
                            VideoPlayFragmentActivity.VodRequestParamsEvent()
                                    .apply {
                                        listInfo = ArrayList()
                                        listInfo?.add(videoInfo)
                                        entryType = 0
                                        isLocalVod = true
                                        userId = 0
                                        vodId = 0
                                        categoryId = 0
                                        positionInfo = 0
                                        eventType = ""
                                        pageNum = 1
                                        isLastPage = true
                                    }
                    )
                } else if (it.skipHtml != null && it.skipHtml.isNotEmpty()) {
                    val url = it.skipHtml
                    WebViewActivity.newInstance(mContext, url)
                }
            }
        })

        // The column count comes from the caller (6 in initView), while per-item widths come from
        // the span lookup built over the same list.
        val gridLayoutManager = GridLayoutManager(mContext, spanCount)
        gridLayoutManager.spanSizeLookup = SearchActivityInitMainBannerRecyclerAdapterClosure3(list)

        gridLayoutManager.orientation = LinearLayout.VERTICAL
        recyclerView.itemAnimator.changeDuration = 0//解决调用更新或解决刷新条目时的跳闪问题
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = baseRecyclerAdapter

        return baseRecyclerAdapter
    }

}
