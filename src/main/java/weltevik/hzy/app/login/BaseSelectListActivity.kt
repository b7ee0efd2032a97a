/*
 * Opens a one-page screen whose only page is a BaseSelectListFragment, placed in a
 * NoSlideViewPager under a header showing the passed title. Callers start it through the companion
 * newInstance, which puts "title" and "entryType" into the intent. onCreate reads both extras
 * before super.onCreate runs, and initViewpager later uses them to set the header text and build
 * the fragment.
 */
package weltevik.hzy.app.login

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager
import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import android.view.View

class BaseSelectListActivity : AppBaseActivity() {
    private var title: String = ""
    private var entryType = 0
    private val mList = ArrayList<BaseSelectListFragment>()
    private lateinit var mFragment: BaseSelectListFragment
    private lateinit var mAdapter: FragmentAdapter

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The `!!` throws if the "title" extra is absent. newInstance always puts one, defaulting
        // to an empty string.
        title = intent.getStringExtra("title")!!
        // Falls back to the field's current value, 0, when no "entryType" extra was sent.
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        initData()
        initViewpager()
    }


    private fun initViewpager() {
        mList.clear()
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        mFragment = BaseSelectListFragment.newInstance(entryType)
        mList.add(mFragment)

        // The limit equals the page count, so with one fragment the value is 1.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter


    }


    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {

    }

    companion object {

        /**
         * Returns Unit after starting the activity. Both arguments default, so newInstance(ctx)
         * opens it with entryType 0 and an empty title.
         */
        fun newInstance(
            mContext: BaseActivity, entryType: Int = 0, title: String = ""
        ) {
            return mContext.startActivity(
                Intent(mContext, BaseSelectListActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("title", title)
            )
        }

    }
}
