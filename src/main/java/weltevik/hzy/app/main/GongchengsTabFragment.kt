/*
 * Shows a tab screen with a search entry, a city selector and a view pager whose only page is a
 * ShouhouListFragment created with 2. The root layout is built lazily: onCreateView builds it only
 * when the fragment is user-visible, and setUserVisibleHint builds it later once the view exists
 * and the root is not yet built. initView then sets up the status-bar spacer, the search click,
 * the located city and the pager. The picker positions option1..option3 and their ids are shared
 * state: initAddressOption fills them from the located city, and showChoose uses them as the
 * initial selection and overwrites them on each pick.
 */
package weltevik.hzy.app.main

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import hyz.app.gaodemaplibrary.OptionData

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import kotlinx.android.synthetic.main.main_fragment_gongcs_tab.view.*

import weltevik.hzy.app.R
import weltevik.hzy.app.boliyuns.BoliKindLayout
import weltevik.hzy.app.common.SearchActivity
import weltevik.hzy.app.shouhou.ShouhouListFragment

class GongchengsTabFragment : BaseFragment() {

    /**
     * Read back from the arguments in onCreate; only ENTRY_TYPE_MAIN shows the status-bar spacer
     * view in initView.
     */
    private var entryType = ENTRY_TYPE_MAIN

    companion object {
        const val ENTRY_TYPE_MAIN = 0
        const val ENTRY_TYPE_NORMAL = 1

        /**
         * The value is kept in the arguments bundle, so it is still there when the system
         * re-creates the fragment; the default 0 equals ENTRY_TYPE_MAIN.
         */
        fun newInstance(entryType: Int = 0): GongchengsTabFragment {
            return GongchengsTabFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                }
            }
        }
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    private lateinit var mAdapterFragment: FragmentAdapter

    /**
     * Indexes into OptionData's area levels; 0 selects the first entry until a lookup or a pick
     * changes them.
     */
    private var option1 = 0
    private var option2 = 0
    private var option3 = 0

    /**
     * Area ids matching the positions above; they stay empty until a city is matched or picked.
     */
    private var option1Id = ""
    private var option2Id = ""
    private var option3Id = ""

    private val mListKind = ArrayList<KindInfoBean>()

    private val mListFragment = ArrayList<BaseFragment>()

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_gongcs_tab
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // getInt yields 0 when the key is absent, which falls back to ENTRY_TYPE_MAIN.
            entryType = getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is hidden, building waits until setUserVisibleHint reports it visible.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before onCreateView; returning here leaves building to onCreateView.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun initView(mView: View) {
        //初始化搜索TXT
        if(entryType==ENTRY_TYPE_MAIN){
            mView.findViewById<View>(R.id.view_temp_boli).visibility = View.VISIBLE
            // Adds a top margin equal to the status bar height so the content sits below the
            // status bar on the main entry.
            mView.view_temp_boli.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        }else{
            mView.findViewById<View>(R.id.view_temp_boli).visibility = View.GONE
        }
        mView.search_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // isFastClick drops repeated taps so only one search screen opens.
                if (AppUtil.isFastClick()) return
                SearchActivity.newInstance(mContext, "搜索厂商、材料名、工程师、设备等", 1, 0)
            }
        })

        // 默认地址定位
        var mCityStr = getCityLocation(mContext)
        // The lookup runs on a worker thread, so a picker opened before it finishes starts at the
        // first entries.
        initAddressOption(mCityStr)
        mView.city_text.text = mCityStr
        mView.city_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) return
                showChoose(mView.city_text)
            }
        })
        mView.auto_layout_kind.visibility = View.GONE
        initViewpager()
    }

    /**
     * 初始化KIND
     */
    private fun initListKindData() {
        // Builds three sort entries with only the first selected; tapping a selected entry clears
        // it, and tapping another clears all and selects that one, so at most one stays selected.
        mListKind.clear()
        var listKindName = arrayOf("综合年限", "由高到低", "由低到高")
        for (i in listKindName.indices) {
            var kindInfoBean = KindInfoBean()
            kindInfoBean.name = listKindName[i]
            kindInfoBean.isSelectBase = if (i == 0) true else false
            mListKind.add(kindInfoBean)
        }
        if (mListKind.isEmpty()) {
            mView.auto_layout_kind.visibility = View.GONE
        } else {
            mView.auto_layout_kind.visibility = View.VISIBLE
            mView.auto_layout_kind.removeAllViews()
            for (item in mListKind) {
                var kindLayout = BoliKindLayout(mContext)
                kindLayout.findViewById<TextViewApp>(R.id.text_item).text = item.name ?: ""
                kindLayout.findViewById<TextViewApp>(R.id.text_item).isSelected =
                    item.isSelectBase
                kindLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (item.isSelectBase) {
                            item.isSelectBase = false
                            kindLayout.findViewById<TextViewApp>(R.id.text_item).isSelected =
                                item.isSelectBase
                        } else {
                            // index walks the layout's children in step with mListKind, which
                            // works because the views were added in list order.
                            var index = 0
                            for (bean in mListKind) {
                                bean.isSelectBase = false
                                var findView =
                                    mView.auto_layout_kind.getChildAt(index)
                                findView?.findViewById<TextViewApp>(R.id.text_item)?.isSelected =
                                    false
                                index++
                            }
                            item.isSelectBase = true
                            kindLayout.findViewById<TextViewApp>(R.id.text_item).isSelected =
                                item.isSelectBase
                        }
                    }
                })
                mView.auto_layout_kind.addView(kindLayout)
            }

        }
    }

    private fun initViewpager() {
        mListFragment.clear()
        val mListTitle = ArrayList<String>()

        mListTitle.add("工作年限")
        mListTitle.add("人气")

        // With only one page, the tab strip is hidden.
        mView.tab_layout_parent.visibility = View.GONE
        mListFragment.add(ShouhouListFragment.newInstance(2))

        // A limit equal to the page count keeps every page alive when it is off screen.
        mView.viewpager.offscreenPageLimit = mListFragment.size
        mAdapterFragment = FragmentAdapter(childFragmentManager, mListFragment, mListTitle)
        mView.viewpager.adapter = mAdapterFragment
        mView.tab_layout.setupWithViewPager(mView.viewpager)
    }


    /**
     * 初始化城市
     */
    private fun initAddressOption(city: String) {
        // An empty city skips the lookup and leaves the positions at 0.
        if (city.length > 0) {
            ExecutorObj.newExecutorService().execute {
                // Loads the area lists into OptionData before areaList1 is read.
                OptionData.getAreaList(mContext)
                var isFind = false
                for (k in 0 until OptionData.areaList1.size) {
                    // After a match, break leaves the inner loop and this check returns on the
                    // next outer pass; a match at k=3, k2=5 sets option1=3 and option2=5, then
                    // returns at k=4.
                    if (isFind) return@execute
                    val area = OptionData.areaList1[k] as Area
                    val areaCity = area.child
                    for (k2 in 0 until areaCity.size) {
                        if (isFind) return@execute
                        val areaCountry = areaCity[k2] as Area
                        // Only second-level names are compared, so option3 and option3Id are left
                        // unchanged.
                        if (areaCountry.name == city) {
                            option1 = k
                            option1Id = area.id
                            option2 = k2
                            option2Id = areaCountry.id
                            isFind = true
                            break
                        }
                    }
                }

            }
        }
    }

    internal fun showChoose(textView: TextView) {
        // mContext is cast to Activity to hide the soft keyboard before the dialog opens.
        AppUtil.hideInput(mContext as Activity)
        OptionData.getAreaList(mContext)
        // The current positions seed the picker's initial selection.
        val pvOptions = PickerDialogUtil.initCityPickView(mContext, option1, option2, option3,
            OptionData.areaList1 as List<*>,
            OptionData.areaList2 as List<*>,
            null, OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, v, view ->
                //返回的分别是三个级别的选中位置
                var name = OptionData.areaList2[options1][options2].name
                // Ids come from the three levels at the chosen indexes, and the shown name comes
                // from the second level.
                option1Id = OptionData.areaList1[options1].id
                option2Id = OptionData.areaList2[options1][options2].id
                option3Id = OptionData.areaList3[options1][options2][options3].id
                textView.text = name

                // Stored so the next showChoose opens on this choice.
                option1 = options1
                option2 = options2
                option3 = options3
            }, "选择城市", R.color.black)
        pvOptions.show()
    }
}
