/*
 * Shows the signed-in user's own posts in three tabs: news, devices and after-sales. Each tab is a
 * fragment created with isFromMine = true. The post counts are fetched once when the view is built
 * and again whenever a PublishSuccessEvent is delivered. Each count is written into its tab
 * caption as "title(count)", at the same index as the fragment and the title list.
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

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.main.ShebeiTabFragment
import weltevik.hzy.app.publish.FabuPhotoVodActivity
import weltevik.hzy.app.shouhou.ShouhouTabFragment
import weltevik.hzy.app.util.isNoLoginToLogin
import weltevik.hzy.app.zixun.ZixunTabFragment

/**
 * 我的发布：资讯、设备、售后
 * 各列表按当前用户查询（列表页 isFromMine），进入详情可编辑/删除（设备 device/deleteAll）
 */
class WodefabuActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity) {
            // The screen opens only when isNoLoginToLogin returns true.
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, WodefabuActivity::class.java))
            }
        }
    }

    /**
     * Index order 0 news, 1 devices, 2 after-sales is shared by the fragments, the titles and the
     * setTabTitle calls in requestNum.
     */
    private val mList = ArrayList<BaseFragment>()
    private val mListTitle = arrayListOf("资讯", "设备", "售后")
    private lateinit var mAdapter: FragmentAdapter

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_wode_tab
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的发布")
        initViewpager()
        // Unlike the collect screen, counts are requested here and on publish events, not on every
        // resume.
        requestNum()
    }

    private fun initViewpager() {
        mList.clear()
        mList.add(ZixunTabFragment.newInstance(ZixunTabFragment.ENTRY_TYPE_NORMAL, isFromMine = true))
        mList.add(ShebeiTabFragment.newInstance(ShebeiTabFragment.ENTRY_TYPE_NORMAL, isFromMine = true))
        mList.add(ShouhouTabFragment.newInstance(ShouhouTabFragment.ENTRY_TYPE_NORMAL, isFromMine = true))
        val viewpager = findViewById<ViewPager>(R.id.viewpager)
        // With three pages and a limit of 3, all tab fragments stay alive while switching.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList, mListTitle)
        viewpager.adapter = mAdapter
        findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(viewpager)
    }

    //发布数量
    private fun requestNum() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().fabuNumInfo(), mContext, this,
                object : HttpObserver<FabuCollectNumInfo>(mContext) {
                    override fun next(t: BaseResponse<FabuCollectNumInfo>) {
                        // No data means no caption change. The empty error handler below likewise
                        // leaves captions untouched.
                        val info = t.data ?: return
                        setTabTitle(0, "资讯", info.informationPublishNum)
                        setTabTitle(1, "设备", info.devicePublishNum)
                        // The after-sales tab shows cloudAftermarketPublishNum.
                        setTabTitle(2, "售后", info.cloudAftermarketPublishNum)
                    }

                    override fun error(errorInfo: String?) {
                    }
                })
    }

    private fun setTabTitle(position: Int, title: String, num: Int) {
        // For example, "售后" with num 0 becomes "售后(0)". The previous caption is overwritten each
        // time.
        val text = "$title($num)"
        mListTitle[position] = text
        findViewById<XTabLayout>(R.id.tab_layout).getTabAt(position)?.setText(text)
    }

    //发布、删除后刷新数量
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FabuPhotoVodActivity.PublishSuccessEvent) {
        // Delivered on the main thread (ThreadMode.MAIN), so requestNum and the tab updates it
        // triggers run on the UI thread.
        requestNum()
    }
}
