/*
 * A fragment screen that shows equipment listings as ViewPager pages of ShebeiListFragment, with a
 * search bar, a city picker and a publish button on top. newInstance stores the entry type and the
 * mine/collect flags in the arguments, and onCreate reads them back before any view work. The root
 * layout is built only once the fragment is visible to the user, either in onCreateView or later
 * in setUserVisibleHint. The option index and id fields are shared state: a background lookup
 * fills them from the located city, the picker callback overwrites them, and showChoose reads the
 * indices to preselect the picker.
 */
package weltevik.hzy.app.main

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import hyz.app.gaodemaplibrary.OptionData

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import weltevik.hzy.app.R
import weltevik.hzy.app.boliyuns.BoliKindLayout
import weltevik.hzy.app.boliyuns.ShebeiListFragment
import weltevik.hzy.app.common.SearchActivity
import weltevik.hzy.app.publish.FabuShebeiActivity

/**
 * 设备tab首页
 */

class ShebeiTabFragment : BaseFragment(){
    /**
     * Row indices of the province, city and district last chosen, used to preselect the picker;
     * option3 stays 0 until the user picks in the dialog, because the city lookup never sets it.
     */
    private var option1 = 0
    private var option2 = 0
    private var option3 = 0
    private var entryType = 0//入口类型(0为首页入口，1为非首页入口)
    private var isFromMine = false//是否来自我的发布
    private var isFromCollect = false//是否来自我的收藏
    /**
     * Category chips in display order; their position must match the child order inside
     * auto_layout_kind.
     */
    private val mListKind = ArrayList<KindInfoBean>()
    /**
     * Pager pages, cleared and rebuilt by initViewpager.
     */
    private val mListFragment = ArrayList<BaseFragment>()
    private lateinit var mAdapterFragment:FragmentAdapter
    /**
     * Area ids that match option1..option3, written together with those indices.
     */
    private var option1Id = ""
    private var option2Id = ""
    private var option3Id = ""

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_shebei_tab
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    companion object {
        const val ENTRY_TYPE_MAIN = 0//首页入口
        const val ENTRY_TYPE_NORMAL = 1//非首页入口
        /**
         * The bundle keys here must match the ones onCreate reads; the defaults give a main-page
         * entry that comes from neither my publish nor my collect.
         */
        fun newInstance(entryType: Int = ENTRY_TYPE_MAIN, isFromMine: Boolean = false, isFromCollect: Boolean = false): ShebeiTabFragment {
            val fragment = ShebeiTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isFromMine", isFromMine)
            bundle.putBoolean("isFromCollect", isFromCollect)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the fields keep their defaults: entry type 0 and both flags false.
        arguments?.let {
            isFromMine = it.getBoolean("isFromMine")
            isFromCollect = it.getBoolean("isFromCollect")
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // An invisible fragment, such as an offscreen pager page, defers setup to
        // setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the view is created, so nothing is built until the base
        // class reports the view is ready; isInitRoot keeps the root layout from being built
        // twice.
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initData() {

    }

    override fun initView(mView: View) {
        // Both branches hide view_temp_boli, so the entry type only decides whether the publish
        // button shows.
        if (entryType == ENTRY_TYPE_MAIN) {//首页入口
            mView.findViewById<View>(R.id.view_temp_boli).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.fabu_img).visibility = View.VISIBLE
        } else {
            mView.findViewById<View>(R.id.view_temp_boli).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.fabu_img).visibility = View.GONE
        }
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            SearchActivity.newInstance(mContext, "搜索厂商、材料名、工程师、设备等", 1, 0)
        }
        if (isFromMine || isFromCollect) {//来自我的发布或我的收藏
            mView.findViewById<LinearLayout>(R.id.search_layout_top).visibility = View.GONE
        }
        // The located city is passed to the index lookup and also set as the label, so the label
        // and the picker preselection start from the same name.
        val cityStr = getCityLocation(mContext)
        initAddressOption(cityStr)
        mView.findViewById<TextViewApp>(R.id.city_text).text = cityStr
        mView.findViewById<LinearLayout>(R.id.city_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            showChoose(mView.findViewById<TextViewApp>(R.id.city_text))
        }
        mView.findViewById<ImageView>(R.id.fabu_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            FabuShebeiActivity.newInstance(mContext)
        }
        // The category row stays hidden here; only initListKindData makes it visible again.
        mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).visibility = View.GONE
        initViewpager()
    }

    /**
     * Builds four fixed category chips with the first one selected, but only when the screen is
     * opened from neither my publish nor my collect. Tapping a selected chip clears it, so no chip
     * may be selected. Tapping an unselected chip first clears every chip and then selects that
     * one, so at most one is ever selected. For example, tapping chip 2 while chip 0 is selected
     * clears chips 0–3, then selects chip 2.
     */
    private fun initListKindData() {
        if (!isFromCollect && !isFromMine) {
            mListKind.clear()
            val listStr = arrayOf("仓储系统", "磨边机","切割机","清洗机")
            for (index in listStr.indices) {
                val bean = KindInfoBean()
                bean.name = listStr[index]
                bean.isSelectBase = index == 0
                mListKind.add(bean)
            }
            if (mListKind.isNotEmpty()) {
                mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).visibility = View.VISIBLE
                mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).removeAllViews()
                for (item in mListKind) {
                    val kindLayout = BoliKindLayout(mContext)
                    val title = item.name?:""
                    kindLayout.findViewById<TextViewApp>(R.id.text_item).text = title
                    kindLayout.findViewById<TextViewApp>(R.id.text_item).isSelected = item.isSelectBase
                    kindLayout.setOnClickListener {
                        if(item.isSelectBase) {
                            item.isSelectBase = false
                            kindLayout.findViewById<TextViewApp>(R.id.text_item).isSelected = item.isSelectBase
                        } else {
                            var indexItem = 0
                            for (data in mListKind) {//变相单选
                                data.isSelectBase = false
                                // Children are found by index, which works because removeAllViews
                                // runs before chips are added in mListKind order.
                                mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).getChildAt(indexItem)?.findViewById<TextViewApp?>(R.id.text_item)?.isSelected = false
                                indexItem++
                            }
                            item.isSelectBase = true
                            kindLayout.findViewById<TextViewApp>(R.id.text_item).isSelected = item.isSelectBase
                        }
                    }
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).addView(kindLayout)
                }
            } else {
                mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).visibility = View.GONE
            }
        } else {
            mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).visibility = View.GONE
        }
    }

    /**
     * Page type 0 is new equipment and type 1 is second-hand, passed to each list page as its
     * entryType.
     */
    private fun initViewpager() {
        mListFragment.clear()
        val listType = arrayListOf<Int>()
        val listTitle = arrayListOf<String>()
        listTitle.add("新设备")
        listTitle.add("二手设备")
        listType.add(0)
        listType.add(1)
        // From my collect there is one new-equipment page and the tab strip is hidden.
        if (isFromCollect) {//来自收藏的只有一个新设备的tab
            mView.findViewById<FrameLayout>(R.id.tab_layout_parent).visibility = View.GONE
            mListFragment.add(ShebeiListFragment.newInstance(entryType = 0, isSearch = false, isFromMine = isFromMine, isFromCollect = isFromCollect))
        } else {
            for (item in listType) {
                mListFragment.add(ShebeiListFragment.newInstance(entryType = item, isSearch = false, isFromMine = isFromMine, isFromCollect = isFromCollect))
            }
        }
        // Keeping every page offscreen stops pages from being destroyed and recreated when the
        // user switches tabs.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mListFragment.size
        // Pages are nested in this fragment, so they use the child fragment manager.
        mAdapterFragment = FragmentAdapter(childFragmentManager, mListFragment, listTitle)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapterFragment
        mView.findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager))
    }

    //初始化地址选项
    private fun initAddressOption(city: String) {
        // An empty city skips the lookup, leaving the picker to open at index 0 / 0.
        if (city.isNotEmpty()) {
            // Area data is loaded and searched on an executor thread, off the main thread.
            ExecutorObj.newExecutorService().execute {
                OptionData.getAreaList(mContext)//先初始化地址数据
                var isFindCity = false
                // Only second-level names are compared with the city string, and the first match
                // wins; the flag then stops both loops. A match at province 3, city 5 sets option1
                // = 3 and option2 = 5, together with their ids.
                for (index1 in 0 until OptionData.areaList1.size) {
                    if (isFindCity) {
                        break
                    }
                    val area1 = OptionData.areaList1[index1]
                    for (index2 in area1.child.indices) {
                        if (isFindCity) {
                            break
                        }
                        val area2 = area1.child[index2]
                        if (area2.name == city) {
                            isFindCity = true//找到定位城市对应的地址id
                            option1 = index1
                            option1Id = area1.id
                            option2 = index2
                            option2Id = area2.id
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens a city picker that preselects the stored indices; the third-level list passed is null.
     */
    fun showChoose(textView: TextView) {
        AppUtil.hideInput(mContext)//先隐藏输入键盘
        OptionData.getAreaList(mContext)//先初始化地址数据
        PickerDialogUtil.initCityPickView(
            mContext,
            option1,
            option2,
            option3,
            OptionData.areaList1,
            OptionData.areaList2,
            null,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,//选中第一级的位置
                    options2: Int,//选中第二级的位置
                    options3: Int,
                    option4: Int,
                    v: View?
                ) {
                    // The label shows the second-level name, for example areaList2[3][5] when the
                    // user picks rows 3 and 5.
                    val tx1: String = (OptionData.areaList2[options1] as java.util.ArrayList<Area>)[options2].name
                    option1Id = OptionData.areaList1[options1].id
                    option2Id = OptionData.areaList2[options1][options2].id
                    option3Id = OptionData.areaList3[options1][options2][options3].id
                    textView.text = tx1
                    // The indices are stored so that the next showChoose opens on this choice.
                    option1 = options1
                    option2 = options2
                    option3 = options3
                }
            },
            "选择城市",
            R.color.black
        ).show()
    }
}
