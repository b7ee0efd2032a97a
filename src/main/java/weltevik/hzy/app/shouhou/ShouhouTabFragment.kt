/*
 * Builds a tabbed after-sales screen: a ViewPager of ShouhouListFragment pages with an XTabLayout
 * strip and a publish button. onCreate reads the arguments set by newInstance. The root layout is
 * built lazily, in onCreateView if the fragment is already visible, or later in
 * setUserVisibleHint. initView sets up the header and publish button and then calls initViewpager,
 * which picks the pages from isFromMine and isFromCollect. setCurrentItem may be called before the
 * view exists; the position is stored and applied when the pager is built.
 */
package weltevik.hzy.app.shouhou

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import weltevik.hzy.app.R
import weltevik.hzy.app.publish.FabuShebeiShouhouActivity

class ShouhouTabFragment : BaseFragment() {

    companion object {
        const val ENTRY_TYPE_MAIN = 0
        const val ENTRY_TYPE_NORMAL = 1

        /**
         * Packs the three options into the arguments bundle under the keys onCreate reads; the
         * defaults give the main entry with both flags false.
         */
        fun newInstance(entryType: Int = ENTRY_TYPE_MAIN, isFromMine: Boolean = false, isFromCollect: Boolean = false): ShouhouTabFragment {
            val fragment = ShouhouTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isFromMine", isFromMine)
            bundle.putBoolean("isFromCollect", isFromCollect)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun getLayoutId(): Int = R.layout.zixun_fragment_zixun_tab


    override fun initData() {

    }

    /**
     * Defaults used when the fragment has no arguments; onCreate overwrites them otherwise.
     */
    private var isFromMine = false
    private var isFromCollect = false
    private var entryType = ENTRY_TYPE_MAIN

    /**
     * Requested page index, kept so that a position set before the pager exists is applied later
     * by initViewpager.
     */
    private var mPosition = 0
    private lateinit var mAdapterFragment: FragmentAdapter
    /**
     * Pager pages; initViewpager clears this first so that a rebuild does not append duplicates.
     */
    private val mListFragment = ArrayList<BaseFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            isFromMine = getBoolean("isFromMine")
            isFromCollect = getBoolean("isFromCollect")
            entryType = getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Builds the root now only when the fragment is visible; otherwise setUserVisibleHint
        // builds it later.
        if (isUserVisible())
            initRootLayout()

        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Visibility hints can arrive before onCreateView has produced a view, so nothing is built
        // until the view is initialised.
        if (!isInitView())
            return

        // The isInitRoot check stops the root from being built twice when visibility toggles.
        if (isUserVisible() && !isInitRoot())
            initRootLayout()
    }

    override fun initView(mView: View) {
        //主入口公共首页
        if (entryType == ENTRY_TYPE_MAIN) {
            // On the main entry the spacer is shown and pushed down by the status bar height, set
            // as its top margin.
            mView.findViewById<View>(R.id.view_temp_zixun).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.fabu_img).visibility = View.VISIBLE

            viewSetLayoutParamsMarginLinear(mView.findViewById<View>(R.id.view_temp_zixun), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        } else {
            // When neither flag is set, initViewpager runs after this and sets fabu_img to VISIBLE
            // or INVISIBLE again according to the page.
            mView.findViewById<View>(R.id.view_temp_zixun).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.fabu_img).visibility = View.GONE
        }


        mView.findViewById<ImageView>(R.id.fabu_img).setOnClickListener {
            // Repeated taps in quick succession are ignored.
            if (AppUtil.isFastClick())
                return@setOnClickListener

            FabuShebeiShouhouActivity.newInstance(mContext, 0)
        }

        initViewpager()
    }

    fun setCurrentItem(position: Int) {
        mPosition = position

        // Before the root is built, only the stored position changes, and initViewpager applies it
        // later.
        if (!isInitRoot())
            return

        mView.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(mPosition, false)
    }

    private fun initViewpager() {
        mListFragment.clear()

        val mListTitle = ArrayList<String>()

        // Page type for each tab, passed to ShouhouListFragment.newInstance. With neither flag set
        // this gives 0, 1, 2 and three titles; otherwise it gives 0, 1 and two titles.
        val mList = ArrayList<Int>()
        mListTitle.add("设备维修")
        mListTitle.add("设备升级改造")
        if (!isFromMine && !isFromCollect)
            mListTitle.add("工程师")

        mList.add(0)
        mList.add(1)
        if (!isFromMine && !isFromCollect)
            mList.add(2)


        // The collect view shows a single page of type 0 and hides the tab strip.
        if (isFromCollect) {
            mView.findViewById<FrameLayout>(R.id.tab_layout_parent).visibility = View.GONE
            mListFragment.add(ShouhouListFragment.newInstance(0, false, false, isFromMine, isFromCollect))
        } else
            for (i in mList.indices) {
                mListFragment.add(ShouhouListFragment.newInstance(mList[i], false, false, isFromMine, isFromCollect))
            }

        // Keeping every page offscreen means no page is destroyed while swiping.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mListFragment.size

        mAdapterFragment = FragmentAdapter(childFragmentManager, mListFragment, mListTitle)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapterFragment
        mView.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(mPosition, false)

        // Outside the mine and collect views, the publish button becomes INVISIBLE on the last
        // page, keeping its space. For example, with three pages mPosition 2 hides it, while 0 or
        // 1 shows it.
        if (!isFromMine && !isFromCollect)
            if (mPosition == mListFragment.size - 1)
                mView.findViewById<ImageView>(R.id.fabu_img).visibility = View.INVISIBLE
            else
                mView.findViewById<ImageView>(R.id.fabu_img).visibility = View.VISIBLE

        mView.findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager))

        mView.findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Reapplies the last-page rule from initViewpager whenever the page changes, whether
            // by swipe or by setCurrentItem.
            override fun onPageSelected(position: Int) {
                if (!isFromMine && !isFromCollect)
                    if (position == mListFragment.size - 1)
                        mView.findViewById<ImageView>(R.id.fabu_img).visibility = View.INVISIBLE
                    else
                        mView.findViewById<ImageView>(R.id.fabu_img).visibility = View.VISIBLE
            }
        })

    }


}
