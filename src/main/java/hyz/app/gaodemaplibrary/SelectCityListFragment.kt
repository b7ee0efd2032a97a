/*
 * Shows a searchable list of cities grouped by first letter, with a letter index column, a sticky
 * group header and a tappable current-location entry. newInstance stores the options and onCreate
 * reads them back. initView wires the search box, the location tip and both lists. initViewData,
 * reached through requestData, initData or retry, rebuilds the visible list from a cached full
 * city list: it filters by the keyword, tags each city with a letter, sorts the list and rebuilds
 * the index column. The scroll listener and updateTitleTip share mList, mListLetter and
 * mCurrentPosition. Search history is kept in LitePal rows keyed by type.
 */
package hyz.app.gaodemaplibrary

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.github.promeg.pinyinhelper.Pinyin

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.RefreshLocation
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback

class SelectCityListFragment : BaseFragment() {
    /**
     * Set when initView finds no location city; it lets eventInfo accept one location update,
     * which then clears it again.
     */
    private var isRetryLocation = false
    /**
     * History rows for this fragment's type, newest first, filled by getHistoryData.
     */
    private val mListHistory = ArrayList<HistoryLitePal>()
    internal var mAdapterHistory: BaseRecyclerAdapter<HistoryLitePal>? = null
    /**
     * Written into every history row and used as the LitePal filter, so history kept under
     * different type values stays apart.
     */
    private var type = 0
    private var searchHint = ""
    /**
     * Located city name; it stays empty until getCityLocation returns one, and it is also the name
     * posted when the location tip is tapped.
     */
    internal var city = ""
    private var entryType = 0

    companion object {
        const val MAX_NUM = 10
        /**
         * Equals the default entryType of newInstance.
         */
        const val ENTRY_TYPE_NORMAL = 0
        /**
         * Packs the options into the arguments Bundle, which Android keeps when it re-creates the
         * fragment; onCreate reads them back under the same keys.
         */
        fun newInstance(
            entryType: Int = 0,
            searchHint: String = "请输入搜索城市",
            type: Int = 3
        ): SelectCityListFragment {
            return SelectCityListFragment().apply {
                arguments = Bundle().apply {
                    putString("searchHint", searchHint)
                    putInt("entryType", entryType)
                    putInt("type", type)
                }
            }
        }
    }

    override fun getEmptyLayout(): View {
        // Needs mView to exist already, otherwise the !! throws.
        return mView!!.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys must match those written in newInstance; with no arguments the field defaults
        // stay.
        arguments?.apply {
            type = getInt("type")
            entryType = getInt("entryType")
            searchHint = getString("searchHint")
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun getLayoutId(): Int {
        return R.layout.map_fragment_select_city
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Lazy setup: the root layout is built only once the view exists, the fragment is visible
        // and the root is not yet built; onCreateView covers a fragment that is already visible
        // when it is created.
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // super runs first because mView is read right after it.
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshLocation) {
        // Acts only after initView asked for a location, and only on an event whose latitude is
        // not 0.0; the flag is cleared so later location events leave the tip alone.
        if (isRetryLocation && event.latitude != 0.0) {
            isRetryLocation = false
            city = mContext.getCityLocation()
            mView!!.findViewById<TextViewApp>(R.id.dingweichengshi_tip).text =
                "当前定位城市：$city"
        }
    }

    class SelectCityEvent {
        var info: Area? = null
    }

    override fun initView(mView: View) {
        mView.findViewById<EditTextApp>(R.id.search_edit).hint = searchHint
        // Strips emoji from typed text and caps the search keyword at 1000 characters.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters =
            arrayOf(
                AppUtil.inputFilterEmoji,
                InputFilter.LengthFilter(1000)
            )
        mView.findViewById<ImageButton>(R.id.search_imgbtn)
            .setOnClickListener(SelectCityListFragmentInitViewInlinedWithLambda1(mView, this))
        mView.findViewById<TextViewApp>(R.id.search_text)
            .setOnClickListener(SelectCityListFragmentInitViewInlinedWithLambda2(mView, this))
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener(SelectCityListFragmentInitViewInlinedWithLambda3(mView, this))
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(SelectCityListFragmentInitViewInlinedWithLambda4(mView, this))
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener(SelectCityListFragmentInitViewInlinedWithLambda5(mView, this))
        // Pinyin is configured here, when the view is set up.
        val config = Pinyin.newConfig()
            .with(SelectCityListFragmentInitViewClosure1x6())
        Pinyin.init(config)
        city = mContext.getCityLocation()
        mView.findViewById<TextViewApp>(R.id.dingweichengshi_tip).text =
            "当前定位城市：$city"
        mView.findViewById<TextViewApp>(R.id.dingweichengshi_tip)
            .setOnClickListener {
                // Repeated fast taps are dropped; otherwise an Area whose only set field is the
                // located name is posted, and the host activity is closed.
                if(AppUtil.isFastClick()){
                    return@setOnClickListener
                }
                EventBusUtil.post(SelectCityEvent().apply {
                    info=Area().apply { name=city }
                })
                getMContext().finish()
            }
        // No location yet: set the retry flag and ask for a location update, so eventInfo can fill
        // in the tip when a located event arrives.
        if (city.isEmpty()) {
            isRetryLocation = true
            EventBusUtil.post(RefreshLocation())
        }
        // These are the sticky header views that the scroll listener moves and updateTitleTip
        // relabels.
        titleLayout = mView.findViewById(R.id.title_tip_text_layout)
        titleText = mView.findViewById(R.id.title_tip_text)
        mView.findViewById<LinearLayout>(R.id.title_tip_text_layout)
            .post(SelectCityListFragmentInitViewInlinedWithLambda7(mView, this))
        // Both adapters are bound to mList and mListLetter here; initViewData later refills those
        // lists in place and only notifies the adapters.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mAdapterLetter =
            initLetterRecyclerAdapter(mView.findViewById(R.id.recycler_view_letter), mListLetter)
        // Pull-to-refresh and load-more are both turned off, because the whole list is built
        // locally.
        ViewUtil.initSrlRecycler(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view),
            isRefresh = false,
            isLoadMore = false
        )
        mView.findViewById<LinearLayout>(R.id.letter_parent_layout)
            .setOnClickListener(SelectCityListFragmentInitViewClosure1x9)
    }

    /**
     * Builds a history row with the keyword, type and current time in milliseconds as a string,
     * then queries the existing rows of the same type newest first and hands the result and the
     * new row to the callback. The query is asynchronous, so the search below runs without waiting
     * for it. An empty keyword, or isInsertHistory false, skips history but still runs the search.
     */
    internal fun insertHistory(keyword: String, isInsertHistory: Boolean = true) {
        if (isInsertHistory && keyword.isNotEmpty()) {
            val mLitePal = HistoryLitePal()
            mLitePal.keyword = keyword
            mLitePal.type = type
            val t = System.currentTimeMillis()
            mLitePal.time = t.toString()
            LitePal.where("type=?", type.toString())
                .order("time desc")
                .findAsync(HistoryLitePal::class.java)
                .listen(SelectCityListFragmentInsertHistoryClosure(mLitePal))
        }
        // The keyword comes from the search box, not from the parameter; a history item click sets
        // the box first, so the two agree there.
        setKeyWord(mView!!.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        requestData()
    }

    private fun getHistoryData() {
        // Loads this type's history newest first; a null result leaves mListHistory as it was.
        LitePal.where("type=?", type.toString())
            .order("time desc")
            .findAsync(HistoryLitePal::class.java)
            .listen(object : FindMultiCallback<HistoryLitePal> {
                override fun onFinish(list: MutableList<HistoryLitePal>?) {
                    if (list != null) {
                        mListHistory.clear()
                        mListHistory.addAll(list)
                        mAdapterHistory?.notifyDataSetChanged()

                        if (mListHistory.isEmpty()) {

                        }
                    }
                }
            })
    }

    private fun initMainHistoryRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<HistoryLitePal>
    ): BaseRecyclerAdapter<HistoryLitePal> {
        recyclerView.setNestedScrollingEnabled(false)
        mContext.hashCode().toString()
        // 适配器自身的引用，同时传给适配器内部使用
        val mAdapter = AtomicReference<BaseRecyclerAdapter<HistoryLitePal>?>(null)
        mAdapter.set(SelectCityListFragmentInitMainHistoryRecyclerAdapterClosure(list, mAdapter, R.layout.map_item_history_list, list))
        mAdapter.get()!!.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(po: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(po, holder)
            }

            override fun onItemClickListener(po: Int, holder: RecyclerView.ViewHolder) {
                // Puts the chosen keyword in the search box with the cursor at its end, hides the
                // keyboard, and then records and searches it through insertHistory; mContext must
                // be an Activity for the cast.
                if (AppUtil.isFastClick()) {
                    return
                }
                val info = list[po]
                val keyword = info.keyword ?: ""
                mView!!.findViewById<EditTextApp>(R.id.search_edit)
                    .setText(keyword)
                mView!!.findViewById<EditTextApp>(R.id.search_edit)
                    .setSelection(keyword.length)
                AppUtil.hideInput(mContext as Activity)
                insertHistory(keyword)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration makes notifyDataSetChanged redraw rows with no change animation.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter.get()!!
        return mAdapter.get()!!
    }

    override fun initData() {
        // First load and retry both show the loading view and then rebuild the list.
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    internal val mList = ArrayList<Area>()
    private val mListTemp = ArrayList<Area>()
    private var mAdapter: BaseRecyclerAdapter<Area>? = null
    private fun initViewData() {
        // The full city list is flattened from OptionData.areaList2 only once; later rebuilds
        // reuse mListTemp.
        if (mListTemp.isEmpty()) {
            OptionData.getAreaList(mContext)
            for (list in OptionData.areaList2) {
                mListTemp.addAll(list)
            }
        }
        // An empty keyword copies every city. Otherwise a case-insensitive substring match is
        // used, so the keyword "sh" keeps "Shanghai" and also "Yushu".
        if (getKeyWord().isEmpty()) {
            mList.clear()
            mList.addAll(mListTemp)
        } else {
            mList.clear()
            for (item in mListTemp) {
                val name = item.name
                if (name.contains(getKeyWord(), true)) {
                    mList.add(item)
                }
            }
        }
        for (item in mList) {
            val headerLetter = MapPinyinUtil.getFirstLetter(item.name)
            // matches needs the whole string to be one letter from A to Z: "B" gives B, while "b",
            // "BJ" or "" all give "#".
            if ("[A-Z]".toRegex().matches(headerLetter)) {
                item.letter = headerLetter
            } else {
                item.letter = "#"
            }
        }
        // Letters are set before sorting, so the comparator and the grouping below both see them.
        Collections.sort(mList, MapPinyinComparator())
        initLetterByContactList()
        mAdapter?.notifyDataSetChanged()
        updateTitleTip()
        BaseRequestUtil.nextInfoCommon(
            getMContext(),
            this,
            mView!!.findViewById(R.id.srl)
        )
        // Shown after the list is notified, so an empty filter result ends on the no-data view.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    private fun requestData() {
        initViewData()
    }

    private val mListLetter = ArrayList<Area>()
    private var mAdapterLetter: BaseRecyclerAdapter<Area>? = null
    private fun initLetterByContactList() {
        // A linked map keeps first-seen order, so the index follows the sorted mList, and only its
        // keys are used. For example, letters B, B, C, S give [blank, B, C, S]. The leading blank
        // Area matches the one from initLetter. An empty mList leaves the index as it was.
        if (mList.isNotEmpty()) {//转化为map，key值为首字母，value中，为各个城市
            val map = linkedMapOf<String?, ArrayList<Area>>()
            for (item in mList) {
                var contactList = map[item.letter]
                if (contactList == null) {
                    contactList = ArrayList()
                    map[item.letter] = contactList
                }
                contactList.add(item)
            }
            mListLetter.clear()
            mListLetter.add(Area())
            for (item in map.entries) {
                mListLetter.add(Area().apply {
                    letter = item.key
                })
            }
            mAdapterLetter?.notifyDataSetChanged()
        }
    }

    private val letters =
        arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#")
    private fun initLetter() {
        // Fixed index of 28 entries: one blank Area, A to Z, then "#".
        mListLetter.clear()
        mListLetter.add(Area())
        for (item in letters) {
            mListLetter.add(Area().apply {
                letter = item
            })
        }
        mAdapterLetter?.notifyDataSetChanged()
    }

    internal var titleLayout: LinearLayout? = null
    private var titleText: TextView? = null
    /**
     * First visible position recorded by updateTitleTip; the scroll listener compares it with the
     * new first visible item.
     */
    internal var mCurrentPosition: Int = 0
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<Area>
    ): BaseRecyclerAdapter<Area> {
        val padding = AppUtil.dp2px(6f)
        val mAdapter:BaseRecyclerAdapter<Area> = SelectCityListFragmentInitMainRecyclerAdapterClosure(this@SelectCityListFragment,list,R.layout.map_item_sort_list,list)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Sticky header push-up. If the row after mCurrentPosition shows its own title
                // layout and its top is within titleLayoutHeight, the header moves up by the
                // overlap; for example, a height of 60 and a top of 20 give y = -40. Otherwise the
                // header stays at 0.
                if (mList.isEmpty() || mListLetter.isEmpty()) {
                    return
                }
                val manager = recyclerView.layoutManager
                if (manager is LinearLayoutManager) {
                    //悬停title移动效果，当移动到下一个title时，Y做位移变化
                    val view = manager.findViewByPosition(mCurrentPosition + 1)
                    if (view != null && view.top <= titleLayoutHeight&& view.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility==View.VISIBLE) {
                        LogUtil.show(
                            "====nextView.top=======${view.top}========titleLayoutHeight======$titleLayoutHeight",
                            "manager"
                        )
                        titleLayout?.y = (-(titleLayoutHeight - view.top)).toFloat()
                    } else {
                        titleLayout?.y = 0f
                    }

                    val fvpp = manager.findFirstVisibleItemPosition()
                    // Once the first visible row changes, the header snaps back and takes that
                    // row's letter.
                    if (mCurrentPosition != fvpp) {
                        titleLayout?.y = 0f
                        updateTitleTip()
                    }
                }
            }
        })
        val layoutManager = ScrollLinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    private fun initLetterRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<Area>
    ): BaseRecyclerAdapter<Area> {
        val mAdapter:BaseRecyclerAdapter<Area> = SelectCityListFragmentInitLetterRecyclerAdapterClosure(list,R.layout.map_item_letter,list)
        mAdapter.setOnItemClickListener(SelectCityListFragmentInitLetterRecyclerAdapterClosure2(this, list))
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Stays 0 until it is assigned; while it is 0, the push-up happens only when the next row's
     * top is at or above 0.
     */
    internal var titleLayoutHeight = 0
    private fun updateTitleTip() {
        val manager = mView!!.findViewById<HeaderRecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager
        // findFirstVisibleItemPosition gives -1 when no row is visible; that and positions past
        // the end of mList are skipped, so the header keeps its old text.
        mCurrentPosition = manager.findFirstVisibleItemPosition()
        if (mCurrentPosition < 0 || mCurrentPosition > mList.size - 1) {
            return
        }
        titleText?.text = mList[mCurrentPosition].letter
    }
}
