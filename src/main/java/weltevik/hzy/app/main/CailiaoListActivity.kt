/*
 * Shows one CailiaoTabFragment, created with argument 1, inside a ViewPager, with the header
 * hidden. The companion function starts the activity with "entryType" and "title" extras. onCreate
 * reads those extras into fields before calling super.onCreate, and initView then builds the
 * single-page list and adapter.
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

class CailiaoListActivity : AppBaseActivity() {

    private val mList = ArrayList<BaseFragment>()
    private lateinit var mFragment: BaseFragment
    private lateinit var mAdapter: FragmentAdapter

    private var entryType = 0
    private var title = ""
    override fun getEmptyLayout(): View = root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        // When the extra is missing, the current field value 0 is used as the default.
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        initData()
        initViewpager()
    }

    private fun initViewpager() {
        // Clearing first means a repeated call still leaves exactly one fragment in the list.
        mList.clear()
        layout_header.setTitle(title)
        // The title is set but the header is hidden, so it is not shown.
        layout_header.visibility = View.GONE
        mFragment = CailiaoTabFragment.newInstance(1)
        mList.add(mFragment)

        // The limit equals the page count, 1 here, so every page stays alive.
        viewpager.offscreenPageLimit = mList.size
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

    companion object {
        fun newInstance(mContext: BaseActivity, entryType: Int = 0, title: String = "找材料") {
            mContext.startActivity(
                Intent(mContext, CailiaoListActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("title", title)
            )
        }

    }
}
