/*
 * Shows the signed-in user's collected items as four tabbed lists: news, devices, materials and
 * cloud merchants. Each list is a tab fragment created with isFromCollect = true. Fragments,
 * titles and the tab indexes used in requestNum share one fixed order. Each time the screen
 * resumes, requestNum fetches the collect counts, and setTabTitle rewrites each tab caption as
 * "title(count)".
 */
package weltevik.hzy.app.mine

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.FabuCollectNumInfo
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.boliyuns.BoliyunsTabFragment
import weltevik.hzy.app.main.CailiaoTabFragment
import weltevik.hzy.app.main.ShebeiTabFragment
import weltevik.hzy.app.util.isNoLoginToLogin
import weltevik.hzy.app.zixun.ZixunTabFragment

/**
 * 我的收藏：资讯、设备、材料、云商
 * 各列表按当前用户的收藏查询（列表页 isFromCollect）
 */
class WodeShouchangActivity : AppBaseActivity() {

    companion object {
        /**
         * The activity is started only when isNoLoginToLogin returns true; otherwise the call does
         * nothing further here.
         */
        fun newInstance(mContext: BaseActivity) {
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, WodeShouchangActivity::class.java))
            }
        }
    }

    /**
     * Fragment list and title list are parallel: index 0 is news, 1 devices, 2 materials, 3 cloud
     * merchants, matching the positions requestNum writes to.
     */
    private val mList = ArrayList<BaseFragment>()
    /**
     * Mutable because setTabTitle overwrites entries with the counted captions, keeping this list,
     * which is also handed to the adapter, in step with the visible tab text.
     */
    private val mListTitle = arrayListOf("资讯", "设备", "材料", "云商")
    private lateinit var mAdapter: FragmentAdapter

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_wode_tab
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的收藏")
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        //详情页取消收藏后回来刷新数量
        requestNum()
    }

    private fun initViewpager() {
        // Cleared first so a repeated call does not append a second set of four fragments.
        mList.clear()
        mList.add(ZixunTabFragment.newInstance(ZixunTabFragment.ENTRY_TYPE_NORMAL, isFromCollect = true))
        mList.add(ShebeiTabFragment.newInstance(ShebeiTabFragment.ENTRY_TYPE_NORMAL, isFromCollect = true))
        mList.add(CailiaoTabFragment.newInstance(CailiaoTabFragment.ENTRY_TYPE_NORMAL, isFromCollect = true))
        mList.add(BoliyunsTabFragment.newInstance(BoliyunsTabFragment.ENTRY_TYPE_NORMAL, isFromCollect = true))
        val viewpager = findViewById<ViewPager>(R.id.viewpager)
        // A limit equal to the page count (4) keeps every page around the current one alive, so
        // swiping between tabs does not rebuild the lists.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList, mListTitle)
        viewpager.adapter = mAdapter
        findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(viewpager)
    }

    //收藏数量
    private fun requestNum() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().collectNumInfo(), mContext, this,
                object : HttpObserver<FabuCollectNumInfo>(mContext) {
                    override fun next(t: BaseResponse<FabuCollectNumInfo>) {
                        // A response without data leaves the captions as they were.
                        val info = t.data ?: return
                        setTabTitle(0, "资讯", info.informationCollectNum)
                        setTabTitle(1, "设备", info.deviceCollectNum)
                        setTabTitle(2, "材料", info.materialCollectNum)
                        setTabTitle(3, "云商", info.manufactureCollectNum)
                    }

                    // Failures are ignored, so the tabs keep their previous captions, plain or
                    // with an older count.
                    override fun error(errorInfo: String?) {
                    }
                })
    }

    private fun setTabTitle(position: Int, title: String, num: Int) {
        // For example, title "设备" with num 3 gives "设备(3)". The tab text is replaced, not
        // appended, so repeated refreshes never stack counts. getTabAt may return null, in which
        // case only the stored title changes.
        val text = "$title($num)"
        mListTitle[position] = text
        findViewById<XTabLayout>(R.id.tab_layout).getTabAt(position)?.setText(text)
    }
}
