/*
 * Screen that hosts one upload fragment in a ViewPager, chosen by an entry type passed through the
 * launching Intent. newInstance starts it only when the login check returns true. onCreate reads
 * the extras, and initView then sets the header title and full-screen margins before building the
 * pager.
 */
package weltevik.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.common_activity_viewpager.*

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.util.isNoLoginToLogin

class UploadInfoActivity : AppBaseActivity() {
    private var title: String = ""

    companion object {
        const val ENTRY_TYPE_QIYE_RZ = 0
        const val ENTRY_TYPE_GONGCHENGS_RZ = 1
        fun newInstance(mContext: BaseActivity, entryType: Int, title: String) {
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, UploadInfoActivity::class.java)
                        .putExtra("entryType", entryType)
                        .putExtra("title", title))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    private var entryType = 0
    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        // If the extra is missing, entryType keeps its default of 0, which equals
        // ENTRY_TYPE_QIYE_RZ. The extras are read before super.onCreate so they are already set if
        // the base setup calls initView.
        entryType = intent.getIntExtra("entryType", entryType)
        // The !! throws if the title extra is absent, but newInstance always supplies one.
        title = intent.getStringExtra("title")!!
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        layout_header.setTitle(title)
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext,
                findViewById(R.id.view_temp_common), true, true)
        initData()
        initViewpager()
    }

    private fun initViewpager() {
        // Clearing first keeps repeated calls from adding a second fragment.
        mList.clear()
        val fragment: BaseFragment
        // Every entryType other than ENTRY_TYPE_QIYE_RZ, including ENTRY_TYPE_GONGCHENGS_RZ, falls
        // through to UploadInfoFragment.
        fragment = if (entryType == ENTRY_TYPE_QIYE_RZ) {
            UploadInfoQiyeFragment.newInstance()
        } else {
            UploadInfoFragment.newInstance()
        }
        mList.add(fragment)
        // With one page, the limit is 1, so the pager keeps the whole list alive.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {
    }
}
