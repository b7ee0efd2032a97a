/*
 * Shows one notification list screen whose title and entryType come from the launching intent.
 * Both extras are read before super.onCreate, so they are set before anything the base onCreate
 * triggers. initView then puts the title in the header and gives the view pager a FragmentAdapter
 * holding one NotifyListFragment built for that entryType.
 */
package weltevik.hzy.app.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager
import kotlinx.android.synthetic.main.common_activity_viewpager.*
import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.util.isNoLoginToLogin

class NotifyListActivity : AppBaseActivity() {

    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: NotifyListFragment
    private val mList = ArrayList<NotifyListFragment>()
    private var title: String = ""//标题
    private var entryType: Int = 0//初始化0

    /** 无数据 显示的布局 有使用 */
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        // When the intent has no entryType extra, the current value 0 is kept.
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        initData()
        initViewpager()
    }

    private fun initViewpager() {
        // Clearing first means a repeated call still leaves exactly one fragment page.
        mList.clear()
        layout_header.setTitle(title)
        mFragment = NotifyListFragment.newInstance(entryType)
        mList.add(mFragment)
        // The limit equals the page count, here 1, so every page stays alive offscreen.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {

    }


    companion object {

        /**
         * The activity starts only when isNoLoginToLogin returns true; otherwise this call starts
         * nothing.
         */
        fun newInstance(mContext: BaseActivity, entryType: Int, title: String) {
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, NotifyListActivity::class.java).putExtra("entryType", entryType).putExtra("title", title))
            }
        }
    }
}
