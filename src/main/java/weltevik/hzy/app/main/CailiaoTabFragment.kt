/*
 * Builds a materials tab page with a search entry, a city selector, a row of kind chips and a
 * two-page list pager. onCreate reads entryType and the mine/collect flags from the arguments that
 * newInstance stores. initRootLayout is invoked from onCreateView or setUserVisibleHint only while
 * the page reports itself visible. initView then looks up the device city's province and city
 * positions on a worker thread, and the city picker starts from those positions and overwrites
 * them with the user's choice. Both ShebeiListFragment pages get the same mine/collect flags.
 */
package weltevik.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import hyz.app.gaodemaplibrary.OptionData

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import android.support.v4.view.ViewPager

import weltevik.hzy.app.R
import weltevik.hzy.app.boliyuns.BoliKindLayout
import weltevik.hzy.app.boliyuns.ShebeiListFragment
import weltevik.hzy.app.common.SearchActivity

/**
 * message:    材料  标签页面
 */

class CailiaoTabFragment : BaseFragment() {
    /**
     * Entry types: ENTRY_TYPE_MAIN shows the status-bar spacer in initView, and ENTRY_TYPE_NORMAL
     * hides it.
     */
    companion object {
        const val ENTRY_TYPE_MAIN = 0
        const val ENTRY_TYPE_NORMAL = 1

        /**
         * The bundle keys written here must match the keys that onCreate reads back. Any argument
         * left out keeps its default, such as entryType 0 (ENTRY_TYPE_MAIN).
         */
        fun newInstance(entryType: Int = 0, isFromMine: Boolean = false,
                        isFromCollect: Boolean = false)
                : CailiaoTabFragment {
            val fragment = CailiaoTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isFromMine", isFromMine)
            bundle.putBoolean("isFromCollect", isFromCollect)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 入口类别
     */
    private var entryType = ENTRY_TYPE_MAIN
    /**
     * Both flags are passed unchanged to every ShebeiListFragment that initViewpager creates.
     */
    private var isFromCollect = false
    private var isFromMine = false
    /**
     * Fragment适配器
     */
    private lateinit var mAdapterFragment: FragmentAdapter

    /**
     * Zero-based positions into the OptionData area lists, used as the picker's first selection.
     * They stay 0, the first entry, until a city match or a picker choice sets them.
     */
    private var option1 = 0     // 地址回显  省
    private var option2 = 0     // 地址回显  市
    private var option3 = 0     // 地址回显  区

    /**
     * 材料种类
     */
    private val mListKind = arrayListOf<KindInfoBean>()
    /**
     * Fragment列表数据
     */
    private val mListFragment = arrayListOf<BaseFragment>()
    /**
     * 地址筛选 id 第一
     */
    private var option1Id = ""
    /**
     * 地址筛选 id 第二
     */
    private var option2Id = ""
    /**
     * 地址筛选 id 第三
     */
    private var option3Id = ""

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_cailiao_tab
    }

    override fun getEmptyLayout(): View {
        val mRootLayout = mView.findViewById<LinearLayout>(R.id.root_layout)
        return mRootLayout
    }

    /**
     * With no arguments bundle, entryType, isFromCollect and isFromMine keep their field defaults.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = this.arguments
        if (arguments != null) {
            entryType = arguments.getInt("entryType")
            isFromCollect = arguments.getBoolean("isFromCollect")
            isFromMine = arguments.getBoolean("isFromMine")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * This hint can arrive before the view exists, so the isInitView check returns early. The
     * isInitRoot check keeps the root from being built a second time when the page becomes visible
     * again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * On the main entry, the spacer gets a top margin equal to the status bar height, which pushes
     * the content below the status bar.
     */
    override fun initView(mView: View) {
        if (entryType == ENTRY_TYPE_MAIN) {
            mView.findViewById<View>(R.id.view_temp_boli).visibility = View.VISIBLE
            mView.findViewById<View>(R.id.view_temp_boli).viewSetLayoutParamsMarginLinear(0,
                AppUtil.getStatusHeight(mContext), 0, 0)
        } else {
            mView.findViewById<View>(R.id.view_temp_boli).visibility = View.GONE
        }
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            // Repeated taps within the fast-click window are ignored so only one search screen
            // opens.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            SearchActivity.newInstance(mContext,"搜索厂商、材料名、工程师、设备等",1, 0)
        }

        /**
         * 底部城市，选择城市
         */
        val city = mContext.getCityLocation()
        // The lookup runs asynchronously, so the city text below is shown at once while option1
        // and option2 may still be 0 for a moment.
        initAddressOption(city)
        mView.findViewById<TextViewApp>(R.id.city_text).text = city
        mView.findViewById<LinearLayout>(R.id.city_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            showChoose(mView.findViewById<TextViewApp>(R.id.city_text))
        }

        initListKindData()
        initViewpager()
    }

    private fun initListKindData() {
        mListKind.clear()
        // Four fixed kinds are built, and only the first (index 0) starts selected.
        for ((index, s) in arrayOf("仓储系统", "磨边机", "切割机", "清洗机").withIndex()) {
            val kindInfoBean = KindInfoBean()
            kindInfoBean.setName(s)
            kindInfoBean.isSelectBase = index == 0
            mListKind.add(kindInfoBean)
        }

        if (mListKind.isEmpty()) {
            mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).visibility = View.GONE
            return
        } else {
            mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).visibility = View.GONE
            mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).removeAllViews()
            for (kindInfoBean in mListKind) {
                val kindView = BoliKindLayout(mContext)
                val name = kindInfoBean.getName() ?: ""
                kindView.findViewById<TextViewApp>(R.id.text_item).text = name
                kindView.findViewById<TextViewApp>(R.id.text_item).isSelected = kindInfoBean.isSelectBase
                // The chips act as a single choice that can be cleared. Tapping the selected chip
                // deselects it and leaves none selected. Tapping another chip clears every bean,
                // and the chip at the same index, which matches because chips are added in list
                // order. Example: first selected, tap third → all four cleared, third set true.
                kindView.setOnClickListener {
                    if (kindInfoBean.isSelectBase) {
                        kindInfoBean.isSelectBase = false
                    } else {
                        for ((index, bean) in mListKind.withIndex()) {
                            bean.isSelectBase = false
                            val childAt = mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).getChildAt(index)
                            childAt?.findViewById<TextViewApp>(R.id.text_item)?.isSelected = false
                        }
                        kindInfoBean.isSelectBase = true
                    }
                    kindView.findViewById<TextViewApp>(R.id.text_item).isSelected = kindInfoBean.isSelectBase
                }
                mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).addView(kindView)
            }
        }
    }

    /**
     * 找辅材、找配件 两个列表页
     */
    private fun initViewpager() {
        // The list is cleared first so that running this again does not add duplicate pages.
        mListFragment.clear()
        val mTitles = arrayListOf<String>()
        mTitles.add("找辅材")
        mTitles.add("找配件")

        // The values 0 and 1 are given to the pages as their last argument and pair by position
        // with the two titles.
        val logSaveIds = arrayListOf<Int>()
        logSaveIds.add(0)
        logSaveIds.add(1)

        for (index in logSaveIds.indices) {
            mListFragment.add(ShebeiListFragment.newInstance(2, false, isFromMine, isFromCollect, logSaveIds[index]))
        }

        // The offscreen limit is set to the page count so both list pages stay alive while
        // switching tabs.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mListFragment.size
        val fragmentManager = childFragmentManager
        // childFragmentManager is used because the pages are nested inside this fragment.
        mAdapterFragment = FragmentAdapter(fragmentManager, mListFragment, mTitles)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapterFragment
        mView.findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager))
    }

    /**
     * 城市处理
     */
    private fun initAddressOption(city: String) {
        // An empty city skips the search, so the positions and ids keep their current values.
        if (city.length > 0) {
            ExecutorObj.newExecutorService().execute {
                OptionData.getAreaList(mContext)
                var isFind = false
                var count1 = 0
                // count1 is incremented before the inner loop, so count1 - 1 is the province's
                // index. Example: a match at the third city of the second province gives option1 =
                // 1 and option2 = 2. After a match, isFind breaks the outer loop on its next pass.
                // With no match, nothing is changed.
                for (optionAreaBean in OptionData.areaList1) {
                    if (isFind) break
                    count1++
                    var count2 = 0
                    for (optionAreaBean1 in optionAreaBean.getChild()) {
                        count2++
                        if (optionAreaBean1.getName() == city) {
                            isFind = true
                            option1 = count1 - 1
                            option1Id = optionAreaBean.getId()
                            option2 = count2 - 1
                            option2Id = optionAreaBean1.getId()
                            break
                        }
                    }
                }
            }
        }
    }

    internal fun showChoose(textView: TextView?) {
        AppUtil.hideInput(mContext)
        // The area lists are loaded first because the picker and the listener both index into
        // OptionData.areaList1–3.
        OptionData.getAreaList(mContext)
        // The listener's second parameter is named option2 and hides the field, so the field is
        // written as this.option2. The shown text is the city-level name, while ids are taken from
        // all three levels.
        PickerDialogUtil.initCityPickView(mContext, option1, option2, option3,
            OptionData.areaList1,
            OptionData.areaList2,
            null,
            OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, options4, v ->
                //返回的分别是三个级别的选中位置
                val tx = OptionData.areaList2[options1][option2].getName()
                option1Id = OptionData.areaList1[options1].getId()
                option2Id = OptionData.areaList2[options1][option2].getId()
                option3Id = OptionData.areaList3[options1][option2][options3].getId()
                textView?.text = tx
                option1 = options1
                this.option2 = option2
                this.option3 = options3
            }, "选择城市", R.color.black).show()
    }

    override fun initData() {

    }
}
