/*
 * Screen for user details. newInstance starts it with an object id, event type and entry type as
 * intent extras, and onCreate copies them into fields. initView then builds a header-less,
 * immersive ViewPager that holds one TempFragment titled "用户详情" through a FragmentAdapter.
 */
package weltevik.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.common_activity_viewpager.*

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.base.TempFragment

/**
 * 用户详情页
 */
class UserInfoActivity : AppBaseActivity() {

    companion object {
        /**
         * Every extra is always supplied, so the defaults "" and 0 reach the activity when the
         * caller omits them.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int, eventType: String = "", entryType: Int = 0) {
            mContext.startActivity(Intent(mContext, UserInfoActivity::class.java).putExtra("objectId", objectId).putExtra("eventType", eventType).putExtra("entryType", entryType))
        }
    }

    private var objectId = 0

    private var eventType = ""

    //fragment 部分
    private lateinit var mFragment: BaseFragment

    private val mList: ArrayList<BaseFragment> = ArrayList()

    //页面切换容器
    private lateinit var mAdapter: FragmentAdapter

    //进入类型
    private var entryType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so the fields are set before any base-class
        // setup that runs inside it.
        eventType = intent.getStringExtra("eventType")
        // The field's initial value, 0, serves as the fallback when the extra is absent.
        objectId = intent.getIntExtra("objectId", objectId)
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {

        initData()

        initViewpager()
    }

    private fun initViewpager() {

        AppUtil.setFullScreenImmersion(immersionBar(), mContext, true, true)

        layout_header.visibility = View.GONE


        mList.clear()
        mList.add(TempFragment.newInstance("用户详情"))

        // With a single page, the first list entry is the only fragment.
        mFragment = mList[0]

        // The limit equals the page count, here 1, so every page stays alive off screen.
        viewpager.offscreenPageLimit = mList.size

        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    /**
     * root_layout is the view the base class receives as the empty-state container.
     */
    override fun getEmptyLayout(): View {
        return root_layout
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
