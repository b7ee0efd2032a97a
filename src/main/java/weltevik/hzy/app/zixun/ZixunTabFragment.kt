/*
 * Hosts the news tabs: a ViewPager of ZixunListFragment pages linked to an XTabLayout strip. The
 * pager is built lazily, the first time this fragment is visible. newInstance stores the entry
 * type, starting page and the isFromMine/isFromCollect flags as arguments, and onCreate reads them
 * back. initViewpager then uses them to choose the pages and the starting item. setCurrentItem may
 * run before or after that build; either way the chosen page is kept in mPosition.
 */
package weltevik.hzy.app.zixun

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
import weltevik.hzy.app.publish.html.FabuHtmlActivity

/**
 * 资讯tab界面
 */
class ZixunTabFragment : BaseFragment() {
    companion object {
        /**从主页跳转*/
        const val ENTRY_TYPE_MAIN = 0
        /**正常启动*/
        const val ENTRY_TYPE_NORMAL = 1

        fun newInstance(entryType: Int = ENTRY_TYPE_MAIN,
                        position: Int = 0,
                        isFromMine: Boolean = false,
                        isFromCollect: Boolean = false): ZixunTabFragment {
            val mFragment = ZixunTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("position", position)
            bundle.putBoolean("isFromMine", isFromMine)
            bundle.putBoolean("isFromCollect", isFromCollect)
            mFragment.arguments = bundle
            return mFragment
        }
    }


    private var entryType = ENTRY_TYPE_MAIN
    private var mPosition: Int = 0
    /**来自我的界面*/
    private var isFromMine: Boolean = false
    /**来自收藏*/
    private var isFromCollect: Boolean = false

    override fun getLayoutId() = R.layout.zixun_fragment_zixun_tab
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Absent keys read back as 0 or false, so a missing value behaves like
            // ENTRY_TYPE_MAIN, page 0 and both flags off.
            entryType = bundle.getInt("entryType")
            mPosition = bundle.getInt("position")
            isFromMine = bundle.getBoolean("isFromMine")
            isFromCollect = bundle.getBoolean("isFromCollect")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is built here only if the fragment is already visible. Otherwise
        // setUserVisibleHint builds it later.
        if (isUserVisible) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before the view is initialised are ignored. onCreateView then handles
        // the visible case. The isInitRoot check prevents a second build when the fragment becomes
        // visible again.
        if (!isInitView) {
            return
        }
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // When opened from the main page, a spacer with a top margin equal to the status-bar
        // height and the fabu_img button are shown. Any other entry type hides both.
        when (entryType) {
            ENTRY_TYPE_MAIN -> {
                mView.findViewById<View>(R.id.view_temp_zixun).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.fabu_img).visibility = View.VISIBLE
                viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_zixun), 0, AppUtil.getStatusHeight(mContext), 0, 0)
            }
            else -> {
                mView.findViewById<View>(R.id.view_temp_zixun).visibility = View.GONE
                mView.findViewById<ImageView>(R.id.fabu_img).visibility = View.GONE
            }
        }
        mView.findViewById<ImageView>(R.id.fabu_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps that AppUtil.isFastClick reports as too quick are ignored, so a repeated
                // tap does not start FabuHtmlActivity twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                FabuHtmlActivity.newInstance(mContext)
            }
        })
        initViewpager()
    }

    /**
     * Before the root exists, only mPosition is stored, and initViewpager applies it when the
     * pager is built. Afterwards the pager jumps to the page without animation.
     */
    fun setCurrentItem(position: Int) {
        mPosition = position
        if (!isInitRoot) {
            return
        }
        mView.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(mPosition, false)
    }

    override fun initData() {

    }


    private lateinit var mAdapterFragment: FragmentAdapter
    private val mListFragment = ArrayList<BaseFragment>()
    /**
     * 初始化viewpager
     */
    private fun initViewpager() {
        mListFragment.clear()
        val mListTitle = ArrayList<String>()
        val mListType = ArrayList<Int>()
        mListTitle.add("热点资讯")
        mListTitle.add("公司动态")
        mListTitle.add("行业新闻")
        mListTitle.add("政策解读")

        mListType.add(0)
        mListType.add(1)
        mListType.add(2)
        mListType.add(3)

        // From collect, the tab strip is hidden and a single type 0 page is shown. Otherwise one
        // page is created per type, 0 to 3, in title order; for example, index 2 is 行业新闻 with type
        // 2.
        if (isFromCollect) {
            mView.findViewById<FrameLayout>(R.id.tab_layout_parent).visibility = View.GONE
            mListFragment.add(ZixunListFragment.newInstance(0, isFromMine, isFromCollect))
        } else {
            (0..mListType.size - 1)
                    .forEach { index ->
                        mListFragment.add(ZixunListFragment.newInstance(mListType[index], isFromMine, isFromCollect))
                    }
        }

        // A limit equal to the page count (4 normally) keeps every list page alive, so switching
        // tabs does not recreate them.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mListFragment.size
        mAdapterFragment = FragmentAdapter(childFragmentManager, mListFragment, mListTitle)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapterFragment
        // The stored mPosition selects the starting page before the tabs are linked to the pager.
        mView.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(mPosition, false)
        mView.findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager))
    }
}
