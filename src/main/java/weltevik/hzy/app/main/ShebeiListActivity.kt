/*
 * Hosts a single ShebeiTabFragment inside a ViewPager. newInstance passes entryType and title as
 * extras, and onCreate reads both before calling super.onCreate. initViewpager rebuilds the
 * fragment list and attaches it through a FragmentAdapter. The header receives the title but stays
 * hidden, so only the fragment's content is visible.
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

class ShebeiListActivity : AppBaseActivity() {
    private var title = ""
    private var entryType = 0
    private val mList = ArrayList<BaseFragment>()
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        // Falls back to 0 when the extra is absent.
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)

    }

    companion object {
        fun newInstance(mContext: BaseActivity, entryType: Int = 0, title: String = "找设备") {
            mContext.startActivity(Intent(mContext, ShebeiListActivity::class.java).putExtra("entryType", entryType).putExtra("title", title))
        }
    }

    override fun initView() {
        initData()
        initViewpager()
    }

    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: BaseFragment
    private fun initViewpager() {
        // The list is cleared first so that rebuilding never leaves duplicate pages.
        mList.clear()
        layout_header.setTitle(title)
        // The title is set on the header, but the header is then hidden.
        layout_header.visibility = View.GONE
        mFragment = ShebeiTabFragment.newInstance(0)
        mList.add(mFragment)
        // The offscreen limit equals the page count, so every page stays alive when it is off
        // screen.
        viewpager.setOffscreenPageLimit(mList.size)
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }
}
