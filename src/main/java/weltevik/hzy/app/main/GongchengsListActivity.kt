/*
 * Opens a screen whose only page is GongchengsTabFragment.newInstance(1), shown in a
 * NoSlideViewPager. newInstance starts the activity with entryType and title extras. onCreate
 * reads these extras before calling super.onCreate, so the fields hold their values before the
 * base onCreate runs.
 */
package weltevik.hzy.app.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity

/**
 * message:     查询工程师
 */
class GongchengsListActivity : AppBaseActivity() {
    /**
     * 入口类别
     */
    private var entryType = 0
    /**
     * Filled from the "title" extra and used as the header title.
     */
    private var title_s = ""
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: BaseFragment

    /**
     * Fragment列表数据
     */
    private val mList = arrayListOf<BaseFragment>()

    override fun getEmptyLayout(): View {
        val mRootLayout = findViewById<LinearLayout>(R.id.root_layout)
        return mRootLayout
    }

    companion object {
        /**
         * The defaults are entryType 0 and the title "工程师", and both are always sent as extras.
         */
        fun newInstance(mContext: BaseActivity, entryType: Int = 0, title: String = "工程师") {
            mContext.startActivity(Intent(mContext, GongchengsListActivity::class.java)
                .putExtra("entryType", entryType).putExtra("title", title))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        title_s = intent.getStringExtra("title")
        // entryType is used as its own default, so a missing extra leaves it at 0.
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        initData()
        initViewpager()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    private fun initViewpager() {
        mList.clear()
        // The title is set on the header, but the header is then hidden, so it is not shown.
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title_s)
        findViewById<LayoutHeader>(R.id.layout_header).visibility = View.GONE
        mFragment = GongchengsTabFragment.newInstance(1)
        mList.add(mFragment)
        // The offscreen limit equals the page count, which is 1, so the single page is kept.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        val fragmentManager = supportFragmentManager
        // supportFragmentManager is used because the page is hosted directly by the activity.
        mAdapter = FragmentAdapter(fragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {
    }
}
