/*
 * Builds a listing screen with a tab strip, a row of sub-category chips for the current tab, a
 * city picker and a multi-group filter panel, with one BoliYunsListFragment page per category
 * fetched from the server. Setup is lazy: the root layout is built only once the fragment has a
 * view and is visible, and initData then requests the category list, whose success callback builds
 * the pager. Switching tabs rebuilds the chips from the children whose parentId matches that tab's
 * id, then reloads the current page with the shared categoryIdChild. Picking a city sends a
 * trimmed city name to every page. mListKind backs whichever chip row is on screen, and chip views
 * are indexed in the same order as that list.
 */
package weltevik.hzy.app.boliyuns

import android.app.Activity
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import hyz.app.gaodemaplibrary.OptionData

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import weltevik.hzy.app.R
import weltevik.hzy.app.common.SearchActivity

/**
 * Holds argument flags, picker indexes and the chip and filter lists. The pager, chips and picker
 * callbacks all read and write this one set of mutable state.
 */
class BoliyunsTabFragment : BaseFragment() {

    private var entryType: Int = ENTRY_TYPE_MAIN//入口来源，是从首页tab个进入，还是直接进入的
    private var isFromMine: Boolean = false//是否从我的进入
    private var isFromCollect: Boolean = false//是否从我的收藏进入
    /**
     * Assigned only in initViewpager, after the category request succeeds; because it is lateinit,
     * reading it earlier throws.
     */
    private lateinit var mAdapterFragment: FragmentAdapter

    companion object {
        const val ENTRY_TYPE_MAIN = 0
        const val ENTRY_TYPE_NORMAL = 1
        /**
         * Stores the three settings in the arguments bundle. onCreate reads them back under the
         * same keys, and a key that does not match falls back to 0 or false.
         */
        fun newInstance(entryType: Int = 0, isFromMine: Boolean = false, isFromCollect: Boolean = false): BoliyunsTabFragment {
            val fragment = BoliyunsTabFragment()
            val bundleInfo = Bundle()
            bundleInfo.putInt("entryType", entryType)
            bundleInfo.putBoolean("isFromMine", isFromMine)
            bundleInfo.putBoolean("isFromCollect", isFromCollect)
            fragment.arguments = bundleInfo
            return fragment
        }
    }

    /**
     * Adapter for the filter panel's group list; set in initView and refreshed by the reset button
     * and by initListKindData.
     */
    internal var mAdaptertSelect: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * Picker wheel indexes for province, city and district. They are passed to the picker as its
     * starting position and updated by showChoose and initAddressOption.
     */
    internal var option1: Int = 0
    internal var option2: Int = 0
    internal var option3: Int = 0
    /**
     * Cleared and refilled each time a chip row is rebuilt, so it only ever holds the items of the
     * row currently shown.
     */
    private val mListKind = ArrayList<KindInfoBean>()
    /**
     * One list page per server category, in tab order, so a ViewPager index maps directly to an
     * element here.
     */
    private val mListFragment = ArrayList<BoliYunsListFragment>()
    /**
     * Selected sub-category id shared across tabs, where -1 means none. It survives a tab switch
     * only if the new tab's children contain the same id.
     */
    private var categoryIdChild = -1
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.boli_fragment_boliyuns_tab
    }

    /**
     * Reads back the newInstance flags; without arguments the field defaults stay.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            isFromMine = it.getBoolean("isFromMine")
            isFromCollect = it.getBoolean("isFromCollect")
        }
    }

    /**
     * The root layout is built here only when the fragment is already visible; otherwise
     * setUserVisibleHint does it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView!!
    }

    /**
     * The hint can arrive before or after the view exists. This path covers a view created while
     * hidden, and the isInitRoot check keeps the root from being built twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView()) {
            if (!isUserVisible()) {
                return
            }
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {
        // On the main entry the spacer is shown with a top margin equal to the status bar height
        // and a 10 dp bottom margin, pushing the content below the status bar; other entries hide
        // it.
        if (entryType == ENTRY_TYPE_MAIN) {
            mView.findViewById<View>(R.id.view_temp_boli).visibility = View.VISIBLE
            viewSetLayoutParamsMarginLinear(
                mView.findViewById<View>(R.id.view_temp_boli), 0,
                AppUtil.getStatusHeight(mContext!!), 0, AppUtil.dp2px(10f)
            )
        } else {
            mView.findViewById<View>(R.id.view_temp_boli).visibility = View.GONE
        }
        // When opened from the mine or collection screens, the top search bar is hidden.
        if (isFromMine || isFromCollect) {
            mView.findViewById<LinearLayout>(R.id.search_layout_top).visibility = View.GONE
        }

        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Returns early when AppUtil.isFastClick reports a quick repeat tap; the other
                // click handlers below use the same guard.
                if (AppUtil.isFastClick()) {
                    return
                }
                SearchActivity.newInstance(mContext!!, "搜索厂商、材料名、工程师、设备等", 1, 0)
            }
        })

        val select_kind_layout = mView.findViewById<RecyclerView>(R.id.recycler_view_kind);
        // mListSelect is declared further down but is initialized during construction, before
        // initView runs, so a live list is passed here.
        mAdaptertSelect = initMainSelectRecyclerAdapter(select_kind_layout,mListSelect)
        mView.findViewById<TextViewApp>(R.id.chongzhixuanze_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Reset clears the selected flag on every option of every group but keeps the
                // groups themselves, then redraws the whole list.
                for(beanInfo in mListSelect){
                    for(itemInfo in beanInfo.commentList){
                        itemInfo.isSelectBase = false
                    }
                }
                mAdaptertSelect?.notifyDataSetChanged()
            }
        })

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Confirm only closes the panel; the selections stay in mListSelect.
                hideKindSelectLayout()
            }
        })

        // The label starts at the same no-limit text that showChoose turns into an empty address
        // filter.
        mView.findViewById<TextViewApp>(R.id.city_text).setText("不限")
        mView.findViewById<LinearLayout>(R.id.city_layout).setOnClickListener(
            BoliyunsTabFragmentInitViewInlinedWithLambda4(mView,this)
            )
        // Tapping the area around the panel content closes the panel.
        mView.findViewById<LinearLayout>(R.id.select_kind_parent_layout).setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    hideKindSelectLayout()
                }
            }
            )
        // Content height is half the display height, for example 960 px on a 1920 px tall screen.
        viewSetLayoutParamsWh(mView.findViewById<LinearLayout>(R.id.select_kind_content_layout),
            -1, AppUtil.getDisplayH() /2)
        mView.findViewById<LinearLayout>(R.id.select_kind_content_layout).setOnClickListener(BoliyunsTabFragmentInitViewClosure1x6)
    }

    private val mListSelect = arrayListOf<DataInfoBean>();
    /**
     * Fills the chip row with five fixed kinds, the first one preselected, and fills mListSelect
     * with four groups, each holding its own option list. For the mine and collect entries it
     * hides the row and returns before any of this.
     */
    private fun initListKindData() {

        if (isFromMine || isFromCollect) {
            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).visibility = View.GONE
            return
        }

        mListKind.clear()

        mListKind.add(KindInfoBean().apply {
            name = "浮法玻璃"
            isSelectBase = true
        })

        mListKind.add(KindInfoBean().apply {
            name = "格法玻璃"
        })

        mListKind.add(KindInfoBean().apply {
            name = "平板玻璃"
        })

        mListKind.add(KindInfoBean().apply {
            name = "压延玻璃"
        })

        mListKind.add(KindInfoBean().apply {
            name = "全部分类"
        })

        // The list was just filled with five items, so the else branch runs only if that changes.
        if (!mListKind.isEmpty()) {
            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).visibility = View.VISIBLE
            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).removeAllViews()
            val size = mListKind.size
            for (i in 0 until size) {
                val item = mListKind[i]
                val custom_layout = BoliKindLayout(mContext!!)

                val name = item.name ?: ""
                custom_layout.findViewById<TextViewApp>(R.id.text_item).setText(name)
                custom_layout.findViewById<TextViewApp>(R.id.text_item).setSelected(item.isSelectBase)

                // Tapping the selected chip deselects it; tapping another chip clears all chips
                // first, so at most one stays selected. Child k of the row matches mListKind[k]
                // because both come from the same loop.
                custom_layout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (item.isSelectBase) {
                            item.isSelectBase = false
                            custom_layout.findViewById<TextViewApp>(R.id.text_item).setSelected(item.isSelectBase)
                        } else {
                            var k = 0;
                            for(beanInfo in mListKind){
                                beanInfo.isSelectBase = false
                                mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).getChildAt(k)?.findViewById<TextViewApp>(R.id.text_item)?.setSelected(false)
                                k++
                            }
                            item.isSelectBase = true
                            custom_layout.findViewById<TextViewApp>(R.id.text_item).setSelected(item.isSelectBase)
                        }
                        hideKindSelectLayout()
                    }
                })
                mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).addView(custom_layout)
            }
        } else {
            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).visibility = View.GONE
        }

        // Group titles and option arrays line up by index: group 0 takes kindContentList1, and
        // group 3 takes kindContentList4.
        val kindList = arrayOf("原片厂商", "深加工厂商","切割机","辅助/材料")
        val kindContentList1 = arrayOf("浮法玻璃", "格法玻璃","平板玻璃","压延玻璃","超白玻璃","超薄玻璃","绿玻","茶玻","其他")
        val kindContentList2 = arrayOf("仓储系统", "磨边机", "清洗机","钢化炉","中空线","快速上下片","其他")
        val kindContentList3 = arrayOf("一体机", "流水线 2520", "流水线 4228", "流水线 6133", "导片台","其他")
        val kindContentList4 = arrayOf("浮法玻璃", "格法玻璃","平板玻璃","压延玻璃","超白玻璃","超薄玻璃","绿玻","茶玻","其他")

        val kindContentList = arrayOf(kindContentList1, kindContentList2, kindContentList3,kindContentList4)


        // Cleared first so repeated calls do not append duplicate groups.
        mListSelect.clear()
        kindList.forEachIndexed { index, s ->
            var item = DataInfoBean();
            item.title = s
            kindContentList[index].forEachIndexed { index, s ->
                var itemInfo=DataInfoBean()
                itemInfo.title = s
                item.commentList.add(itemInfo)
            }
            mListSelect.add(item)
        }

        mAdaptertSelect?.notifyDataSetChanged()
    }

    /**
     * 展示分类选择
     */
    private fun showKindSelectLayout() {
        // Does nothing before the root layout exists, so no view lookups run too early.
        if (!isInitRoot()) {
            return
        }
        if(mView!!.findViewById<LinearLayout>(R.id.select_kind_parent_layout).visibility != View.VISIBLE) {
            mView!!.findViewById<LinearLayout>(R.id.select_kind_parent_layout).visibility = View.VISIBLE
        }
    }

    /**
     * 隐藏分类选择
     */
    private fun hideKindSelectLayout() {
        if (!isInitRoot()) {
            return
        }
        if(mView!!.findViewById<LinearLayout>(R.id.select_kind_parent_layout).visibility == View.VISIBLE) {
            // Hidden with INVISIBLE rather than GONE, so the panel keeps its space in the layout.
            mView!!.findViewById<LinearLayout>(R.id.select_kind_parent_layout).visibility = View.INVISIBLE
        }
    }

    /**
     * Shows the loading state and fetches the categories; the pager is built only when that
     * request succeeds.
     */
    override fun initData() {
        showEmptyLoading()
        requestKindList()
    }

    /**
     * Retry repeats the same request path as initData.
     */
    override fun retry() {
        showEmptyLoading()
        requestKindList()
    }


    /**
     * Builds one page and one tab title per category, in kindList order.
     */
    private fun initViewpager(kindList: List<KindInfoBean>) {
        mListFragment.clear()
        val fragmentTitles = ArrayList<String>()
        val categoryIds = ArrayList<Int>()

        for (kindInfo in kindList) {
            fragmentTitles.add(kindInfo.name)
            categoryIds.add(kindInfo.id)
        }

        for (categoryId in 0 until categoryIds.size) {
            mListFragment.add(BoliYunsListFragment.newInstance(0, false, false, false, categoryIds[categoryId]))
        }

        // The first chip row is built for tab 0 with isFirst set, so no page request is sent
        // before the adapter is attached.
        initAutoLayoutData(kindList,categoryIds,0,true)

        // Keeps every page alive off screen, so pages are not destroyed when they are swiped away.
        mView!!.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mListFragment.size;

        mAdapterFragment = FragmentAdapter(childFragmentManager, mListFragment, fragmentTitles)
        mView!!.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapterFragment
        // Links the tabs to the pager so that tab taps and swipes stay in step.
        mView!!.findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(mView!!.findViewById<ViewPager>(R.id.viewpager))


        mView!!.findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                LogUtil.show("onPageSelected", "玻璃云商")

                // A tab change rebuilds the chips for that tab and, because isFirst is false,
                // reloads the newly current page.
                initAutoLayoutData(kindList,categoryIds,position)
            }

            override fun onPageScrollStateChanged(state: Int) {


            }
        })
    }

    // Rebuilds the sub-category chips belonging to the tab at the given position
    private fun initAutoLayoutData(kindList: List<KindInfoBean>, categoryIds: ArrayList<Int>,position:Int, isFirst: Boolean = false) {
        // Positions outside categoryIds are ignored; for example, position 3 with three categories
        // returns at once.
        if(position<0) return
        if(position> categoryIds.size-1) return
        // Each rebuild starts collapsed: the row is single-line and the toggle shows the expand
        // label, unselected.
        mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).isNeedSingleLine = true;
        mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).isNeedMultiLine = false;
        mView!!.findViewById<TextViewApp>(R.id.zhankai_shouqi_text).text = "展开"
        mView!!.findViewById<TextViewApp>(R.id.zhankai_shouqi_text).isSelected = false
        mView!!.findViewById<ImageView>(R.id.zhankai_shouqi_tip_img).isSelected = false

        // The toggle flips single-line mode, lays the row out again, and sets its label and icon
        // to match. The listener is replaced on every rebuild.
        mView!!.findViewById<LinearLayout>(R.id.zhankai_shouqi_layout).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).isNeedSingleLine =
                        !mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).isNeedSingleLine
                    mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).requestLayout()
                    mView!!.findViewById<TextViewApp>(R.id.zhankai_shouqi_text).text= if(mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).isNeedSingleLine) "展开" else "收起"
                    mView!!.findViewById<TextViewApp>(R.id.zhankai_shouqi_text).isSelected = !mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).isNeedSingleLine
                    mView!!.findViewById<ImageView>(R.id.zhankai_shouqi_tip_img).isSelected = !mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).isNeedSingleLine
                }
            }
        )

        mListKind.clear()
        // Collects, from every category's items, the children whose parentId equals this tab's id.
        // A child stays selected only if its id equals categoryIdChild: with categoryIdChild 7 and
        // no child 7 under the new tab, selectId stays -1 and the selection is dropped.
        val kindValue=categoryIds[position]
        var selectId = -1
        for (item in kindList) {
            for (itemChild in item.items) {
                if (kindValue == itemChild.parentId) {
                    itemChild.isSelectBase = itemChild.id == categoryIdChild
                    if (itemChild.isSelectBase)  {
                        selectId = itemChild.id
                    }
                    mListKind.add(itemChild)
                }
            }
        }
        categoryIdChild = selectId
        if (!mListKind.isEmpty()) {
            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).visibility = View.VISIBLE
            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).removeAllViews()
            val size = mListKind.size
            for (i in 0 until size) {
                val item = mListKind[i]
                val custom_layout = BoliKindLayout(mContext!!)

                val name = item.name ?: ""
                custom_layout.findViewById<TextViewApp>(R.id.text_item).setText(name)
                custom_layout.findViewById<TextViewApp>(R.id.text_item).setSelected(item.isSelectBase)

                // Follows the same single-select rule as the static chips and also updates
                // categoryIdChild: -1 after a deselect, the chip's id after a select. It then
                // reloads the page currently shown.
                custom_layout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (item.isSelectBase) {
                            item.isSelectBase = false
                            custom_layout.findViewById<TextViewApp>(R.id.text_item).setSelected(item.isSelectBase)
                            hideKindSelectLayout()
                            categoryIdChild=-1
                        } else {
                            var k = 0;
                            for(beanInfo in mListKind){
                                beanInfo.isSelectBase = false
                                mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).getChildAt(k)?.findViewById<TextViewApp>(R.id.text_item)?.setSelected(false)
                                k++
                            }
                            item.isSelectBase = true
                            custom_layout.findViewById<TextViewApp>(R.id.text_item).setSelected(item.isSelectBase)
                            hideKindSelectLayout()
                            categoryIdChild=item.id
                        }
                        mListFragment[mView!!.findViewById<ViewPager>(R.id.viewpager).currentItem].requestDataByCategoryIdChild(categoryIdChild)
                    }
                })
                mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).addView(custom_layout)
            }
            // Posted so the flag is read after the new chips are added rather than immediately.
            // The toggle appears only if isNeedMultiLine has become true by then, after being
            // reset to false above.
            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).post(object : Runnable {

                override fun run() {
                    mView!!.findViewById<LinearLayout>(R.id.zhankai_shouqi_layout).visibility = if (mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).isNeedMultiLine) View.VISIBLE else View.GONE
                }
            })
        } else {
            // With no matching children, both the row and its toggle are hidden.
            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).visibility = View.GONE
            mView!!.findViewById<LinearLayout>(R.id.zhankai_shouqi_layout).visibility = View.GONE
        }
        // Every call except the first one from initViewpager reloads the current page, even when
        // no sub-category is selected and -1 is sent.
        if(!isFirst) {
            mListFragment[mView!!.findViewById<ViewPager>(R.id.viewpager).currentItem].requestDataByCategoryIdChild(
                categoryIdChild
            )
        }
    }



    /**
     * String ids of the chosen province, city and district, kept alongside the index fields.
     */
    internal var option1Id:String=""
    internal var option2Id:String=""
    internal var option3Id:String=""
    /**
     * Opens the city picker at the saved indexes with the province and city levels. On a pick it
     * stores the indexes and ids, shows the city name, and sends an address filter to every page.
     */
    internal fun showChoose(textView: TextView) {
        AppUtil.hideInput(mContext as Activity?)

        // Loads the area lists before the picker reads them.
        OptionData.getAreaListHasCurrent(mContext!!)

        PickerDialogUtil.initCityPickView(
            mContext, option1, option2, option3,
            OptionData.areaList1HasCurrent,
            OptionData.areaList2HasCurrent,
            null,
            object : OptionsPickerView.OnOptionsSelectListener {
                // The parameters option2 and option3 shadow the fields, so the fields are written
                // through this@BoliyunsTabFragment. options1 has a different name and needs no
                // qualifier.
                override fun onOptionsSelect(options1: Int, option2: Int, option3: Int, options4: Int, pickview: View?) {

                    val areaName = (OptionData.areaList2HasCurrent.get(options1) as ArrayList<Area>).get(option2).getName()
                    option1Id=(OptionData.areaList1HasCurrent.get(options1) as Area).getId()
                    option2Id=(OptionData.areaList2HasCurrent.get(options1) as ArrayList<Area>).get(option2).getId()
                    option3Id=((OptionData.areaList3HasCurrent.get(options1) as ArrayList<ArrayList<Area>>).get(option2) as ArrayList<Area>).get(option3).getId()
                    textView.text = areaName
                    option1 = options1
                    this@BoliyunsTabFragment.option2 = option2
                    this@BoliyunsTabFragment.option3 = option3
                    for(fragmentInfo in mListFragment){
                        // "不限" means no filter; otherwise drop the trailing "市"
                        val address = if(areaName=="不限"){
                            ""
                        }else{
                            if(areaName.endsWith("市")){
                                areaName.substring(0,areaName.length-1)
                            }else{
                                areaName
                            }
                        }
                        // For example, 杭州市 is sent to each page as 杭州, and the no-limit entry is
                        // sent as an empty string.
                        fragmentInfo.requestDataByAddress(address)
                    }

                }
            }, "选择城市", R.color.black).show()

    }

    /**
     * Shows the groups in a vertical list and returns the adapter. Change animations are set to
     * zero duration, so item-change updates redraw without the default crossfade.
     */
    private fun initMainSelectRecyclerAdapter(recyclerView: RecyclerView, mList: ArrayList<DataInfoBean>):BaseRecyclerAdapter<DataInfoBean> {
        val adapterRecord = BoliyunsTabFragmentInitMainSelectRecyclerAdapterClosure(
            this,
            mList,
            R.layout.boli_item_kind_select_layout,
            mList
        )
        adapterRecord.setOnItemClickListener(BoliyunsTabFragmentInitMainSelectRecyclerAdapterClosure2(mList))
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapterRecord
        return adapterRecord
    }

    /**
     * Searches for a city name across all provinces on a background thread. On the first exact
     * match it stores that province's and city's indexes and ids, so the picker can open there. An
     * empty name does nothing, and no match leaves the fields unchanged.
     */
    private fun initAddressOption(city:String) {
        if (city.length > 0) {
            ExecutorObj.newExecutorService().execute(object : Runnable {
                override fun run() {

                    OptionData.getAreaListHasCurrent(mContext!!)

                    // isFindCity breaks out of both loops after the first match.
                    var isFindCity: Boolean = false
                    for (k in 0 until OptionData.areaList1HasCurrent.size) {
                        if (isFindCity) {
                            break
                        }

                        val areaInfo = OptionData.areaList1HasCurrent.get(k) as Area

                        val items = areaInfo.getChild()

                        for (p in 0 until items.size) {
                            if (isFindCity) {
                                break
                            }
                            val cityInfo = items.get(p) as Area
                            if (cityInfo.getName() == city) {
                                option1 = k
                                option1Id = areaInfo.getId()!!
                                option2 = p
                                option2Id = cityInfo.getId()!!
                                isFindCity = true
                            }

                        }
                    }
                }

            })
        }

    }

    //请求厂商分类列表
    private fun requestKindList() {

        // Success first goes through the shared response handler, then builds the pager when data
        // is present. A null body leaves the pager unbuilt.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().kindList(2, 1,0),
            mContext!!,
            this,
            object :
                HttpObserver<List<KindInfoBean>>(mContext!!) {
                override fun next(t: BaseResponse<List<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@BoliyunsTabFragment, null)
                    if (t.data != null) {

                        initViewpager(t.data!!)
                    }
                }

                // Errors are handed to the shared error handler together with this fragment.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@BoliyunsTabFragment,
                        errorInfo,
                        null
                    )
                }
            })

    }


}
