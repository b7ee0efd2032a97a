/*
 * Opens, only for a logged-in user, a screen that shows one FabuChangshangInfoFragment inside a
 * non-swiping view pager under a header whose title comes from the launch intent. onCreate reads
 * the entryType and title extras before calling super. initView then sets the header title,
 * applies the full-screen immersion margins and builds the pager adapter.
 */
package weltevik.hzy.app.publish

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.util.isNoLoginToLogin

class FabuChangshangInfoActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity, entryType: Int, title: String) {
            // The activity is started only when isNoLoginToLogin returns true; otherwise no intent
            // is sent.
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(
                    Intent(mContext, FabuChangshangInfoActivity::class.java)
                        .putExtra("entryType", entryType)
                        .putExtra("title", title)
                )
            }
        }
    }

    private var entryType = 0
    private val mList: ArrayList<BaseFragment> = ArrayList()
    private lateinit var mAdapter: FragmentAdapter
    private var title: String = ""
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keeps the current value 0 when the extra is missing.
        entryType = intent.getIntExtra("entryType", entryType)
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState);
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager;
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById(R.id.view_temp_common),
            true, true
        )

        initData()
        initViewpager()
    }

    private fun initViewpager() {
        // Clearing first keeps a repeated call from adding a second copy of the fragment.
        mList.clear()
        mList.add(FabuChangshangInfoFragment.newInstance())

        // The limit equals the page count (1 here), so no page is released when it goes off
        // screen.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size

        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {
    }
}
