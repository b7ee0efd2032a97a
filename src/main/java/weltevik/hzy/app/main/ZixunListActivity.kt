/*
 * An activity that shows one ZixunTabFragment inside a NoSlideViewPager, under a header whose
 * title comes from the launching intent. newInstance starts it with the "entryType", "title" and
 * "position" extras. onCreate reads these before calling super.onCreate, so they are set before
 * any setup that the base class triggers. Only title and position are passed on, to the header and
 * to the fragment.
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
import weltevik.hzy.app.zixun.ZixunTabFragment

class ZixunListActivity : AppBaseActivity() {



    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    private var title = ""
    private var entryType = 0
    private var position = 0

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        // A missing extra falls back to the field's starting value, 0.
        entryType = intent.getIntExtra("entryType", entryType)
        position = intent.getIntExtra("position", position)
        super.onCreate(savedInstanceState)
    }


    override fun initView() {
        initData()
        initViewpager()
    }

    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mFragment: BaseFragment
    private fun initViewpager() {
        mList.clear()
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        // The fragment is created with 1 and the intent's position, and a reference is kept in
        // mFragment.
        mList.add(ZixunTabFragment.newInstance(1, position).also { mFragment = it })
        // With a single page the limit is 1, so that one fragment is kept alive.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }

    private fun initData() {

    }


    override fun onDestroy() {
        super.onDestroy()

    }

    companion object {
        /**
         * Defaults are position 0, entryType 0 and title "云资讯"; each is sent as an intent extra
         * for onCreate to read back.
         */
        fun newInstance(mContext: BaseActivity, position: Int = 0, entryType: Int = 0, title: String = "云资讯") {
            mContext.startActivity(Intent(mContext, ZixunListActivity::class.java).putExtra("entryType", entryType).putExtra("title", title).putExtra("position", position))
        }
    }
}
