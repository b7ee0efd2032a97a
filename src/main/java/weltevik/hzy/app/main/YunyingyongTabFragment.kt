/*
 * A fragment that shows a city selector, a row of selectable category chips and a two-page tabbed
 * pager of ZixunListFragment lists. The "entryType" argument is read in onCreate and decides two
 * things: whether a status-bar-height spacer is shown, and which tab opens first. The root layout
 * is built only once the fragment is visible, either in onCreateView or later from
 * setUserVisibleHint, using the base-class flags isInitView and isInitRoot. initView reads the
 * stored city and starts a background search for its picker position. The picker dialog in
 * showChoose then reads and overwrites those same option fields.
 */
package weltevik.hzy.app.main

import android.os.Bundle
import android.support.v4.view.ViewPager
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

import weltevik.hzy.app.R
import weltevik.hzy.app.boliyuns.BoliKindLayout
import weltevik.hzy.app.zixun.ZixunListFragment

class YunyingyongTabFragment : BaseFragment() {

    /**
     * Defaults to ENTRY_TYPE_MAIN and is replaced in onCreate when an "entryType" argument exists.
     */
    private var entryType = ENTRY_TYPE_MAIN

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_yunyingy_tab
    }

    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    companion object {
        const val ENTRY_TYPE_MAIN = 0//首页
        const val ENTRY_TYPE_NORMAL = 1
        const val ENTRY_TYPE_SHENGTAIZHAOMU = 2//生态招募

        /**
         * Storing the type in arguments rather than a constructor parameter lets Android restore
         * it when it recreates the fragment.
         */
        fun newInstance(entryType: Int = ENTRY_TYPE_MAIN): YunyingyongTabFragment {
            val fragment = YunyingyongTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // If the key is absent, the current default is kept.
            entryType = arguments!!.getInt("entryType", entryType)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Pages that start hidden skip the build here and wait for setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView as View
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before onCreateView, so nothing is built until the base class marks
        // the view as created.
        if (!isInitView) return
        // isInitRoot stops repeated visibility toggles from building the layout a second time.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initData() {}

    override fun initView(mView: View) {
        // Only the main entry shows the spacer, pushed down by a top margin equal to the status
        // bar height; every other entry hides it.
        if (entryType == ENTRY_TYPE_MAIN) {
            mView.findViewById<View>(R.id.view_temp_boli).visibility = View.VISIBLE
            viewSetLayoutParamsMarginLinear(
                mView.findViewById<View>(R.id.view_temp_boli),
                0,
                AppUtil.getStatusHeight(mContext),
                0,
                0
            )
        } else {
            mView.findViewById<View>(R.id.view_temp_boli).visibility = View.GONE
        }
        // When the city is empty, initAddressOption returns at once and the picker indices stay at
        // 0.
        val city = getCityLocation(mContext)
        initAddressOption(city)
        mView.findViewById<TextViewApp>(R.id.city_text).text = city
        mView.findViewById<LinearLayout>(R.id.city_layout).setOnClickListener {
            // isFastClick drops rapid repeated taps so the picker opens only once.
            if (AppUtil.isFastClick()) return@setOnClickListener
            showChoose(mView.findViewById<TextViewApp>(R.id.city_text))
        }
        initListKindData()
        initViewpager()
    }

    private var mListKind = ArrayList<KindInfoBean>()
    private fun initListKindData() {
        mListKind.clear()
        // Four fixed names; only the first (index 0) starts selected.
        val mListKind1 = arrayOf("仓储系统","磨边机","切割机","清洗机")
        mListKind1.forEachIndexed { index, s ->
            mListKind.add(KindInfoBean().also {
                it.name = s
                it.isSelectBase = index == 0
            }
            )
        }
        if (mListKind.isEmpty()) {
            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).visibility = View.GONE
        } else {
            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).visibility = View.GONE
            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).removeAllViews()
            // Child views are added in the same order as mListKind, so each child's index matches
            // its bean's index; the click handler below depends on that match.
            mListKind.forEachIndexed { _, kindInfoBean ->
                val kindView = BoliKindLayout(mContext)
                val data = kindInfoBean.name ?: ""
                kindView.findViewById<TextViewApp>(R.id.text_item).text = data
                kindView.findViewById<TextViewApp>(R.id.text_item).isSelected = kindInfoBean.isSelectBase
                kindView.setOnClickListener {
                    // Tapping the selected chip deselects it, leaving nothing selected; tapping
                    // any other chip clears all chips first, so at most one is ever selected.
                    if (kindInfoBean.isSelectBase) {
                        kindInfoBean.isSelectBase = false
                    } else {
                        var index = 0
                        mListKind.forEach {
                            it.isSelectBase = false
                            // getChildAt returns null past the last child, which is why the
                            // lookups below use ?. calls.
                            val rView = mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).getChildAt(index)
                            rView?.findViewById<TextViewApp>(R.id.text_item)?.isSelected = false
                            index++
                        }
                        kindInfoBean.isSelectBase = true
                    }
                    kindView.findViewById<TextViewApp>(R.id.text_item).isSelected = kindInfoBean.isSelectBase
                }
                mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_kind).addView(kindView)
            }
        }

    }


    private var mAdapterFragment: FragmentAdapter? = null
    private val mListFragment = ArrayList<BaseFragment>()
    private fun initViewpager() {
        mListFragment.clear()
        val mTitleList = ArrayList<String>()
        mTitleList.add("工业案例")
        mTitleList.add("生态招募")

        // The type codes run in parallel with the titles: page i gets
        // ZixunListFragment.newInstance(mTypeList[i]).
        val mTypeList = ArrayList<Int>()
        mTypeList.add(4)
        mTypeList.add(5)

        mTitleList.indices.forEach {
            mListFragment!!.add(ZixunListFragment.newInstance(mTypeList[it]))
        }

        // With the limit equal to the page count (2), both pages stay in memory while swiping.
        mView!!.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mListFragment!!.size
        mAdapterFragment = FragmentAdapter(
            childFragmentManager,
            mListFragment,
            mTitleList
        )
        mView!!.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapterFragment

        // ENTRY_TYPE_SHENGTAIZHAOMU opens page index 1; any other type opens index 0, without a
        // scroll animation.
        if (entryType != ENTRY_TYPE_SHENGTAIZHAOMU) {
            mView!!.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0, false)
        } else {
            mView!!.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(1, false)
        }
        // The tab strip is bound after the adapter is set, so the pager already has its pages.
        mView!!.findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(mView!!.findViewById<ViewPager>(R.id.viewpager))

    }


    /**
     * These indices preselect the picker's columns, and the Id fields hold the ids of the matching
     * entries. option3 stays 0 until the user picks something in showChoose.
     */
    private var option1 = 0
    private var option2 = 0
    private var option3 = 0
    private var option1Id = ""
    private var option2Id = ""
    private var option3Id = ""

    /**
     * Runs on a background executor and matches the city exactly against second-level names. For
     * example, a match at child 2 of top-level entry 5 sets option1 = 5 and option2 = 2. With no
     * match, the fields keep their previous values.
     */
    private fun initAddressOption(city: String) {
        if (city.isEmpty()) return
        ExecutorObj.newExecutorService().execute {
            OptionData.getAreaList(mContext)
            var isOver = false
            OptionData.areaList1.forEachIndexed { index1, it1 ->
                if (isOver) return@execute
                it1.child.forEachIndexed { index2, it2 ->
                    if (isOver) return@forEachIndexed
                    if (city == it2.name) {
                        option1 = index1
                        option1Id = it1.id
                        option2 = index2
                        option2Id = it2.id
                        isOver = true
                    }
                }

            }

        }
    }

    /**
     * 弹出选择框
     */
    fun showChoose(textView: TextView) {
        // getAreaList is called here as well, just as initAddressOption calls it before reading
        // OptionData.areaList1.
        AppUtil.hideInput(mContext)
        OptionData.getAreaList(mContext)
        PickerDialogUtil.initCityPickView(
            mContext,
            option1,
            option2,
            option3,
            OptionData.areaList1,
            OptionData.areaList2,
            null,
            OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, _, v ->

                val name = OptionData.areaList2[options1][option2].name
                // Indices and ids are saved so that the next showChoose call opens on the last
                // pick; the text shows the second-level name.
                option1Id = OptionData.areaList1[options1].id
                option2Id = OptionData.areaList2[options1][option2].id
                option3Id = OptionData.areaList3[options1][option2][options3].id
                textView.text = name
                this.option1 = options1
                this.option2 = option2
                this.option3 = options3
            },
            "选择城市",
            R.color.black
        ).show()
    }

}
