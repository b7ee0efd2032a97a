/*
 * Shows a one-page pager hosting a ShouhouTabFragment, with its header title taken from the
 * launching intent. The companion newInstance packs the title and entryType as extras, onCreate
 * reads them back, and initView builds the single fragment list and its adapter.
 */
package weltevik.hzy.app.main

import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment

import kotlinx.android.synthetic.main.common_activity_viewpager.*

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.shouhou.ShouhouTabFragment

class ShouhouListActivity : AppBaseActivity() {
    private var entryType = 0
    private var title: String = ""

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        // When the extra is absent, the current value 0 is kept as the fallback.
        entryType = intent.getIntExtra("entryType", entryType)
        // The extras are read before super.onCreate so the fields are set before any base-class
        // setup runs.
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun initView() {
        initData()
        initViewpager()
    }

    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: BaseFragment

    private fun initViewpager() {
        // Clearing first keeps a repeated call from adding a second copy of the fragment.
        mList.clear()
        layout_header.setTitle(title)
        mFragment = ShouhouTabFragment.newInstance(1)
        mList.add(mFragment)
        // The limit equals the page count, here 1, so every page stays alive.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    private fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * Callers that omit arguments get entryType 0 and the default title string.
         */
        fun newInstance(mContext: BaseActivity, entryType: Int = 0, title: String = "\u4e91\u552e\u540e") {
            mContext.startActivity(Intent(mContext, ShouhouListActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("title", title))
        }
    }
}
