/*
 * Hosts the app's main screen: a five-page ViewPager driven by a custom bottom tab bar, a left
 * drawer holding MineDrawFragment, and a floating publish button. initView sets things up in a
 * fixed order: location client, drawer, status bar, upgrade check, handling of the launching
 * intent, and finally the tabs. Bus events are delivered on the main thread. A RefreshLocation
 * event either re-requests a location fix or uploads the received one, and a CloseDrawerEvent
 * closes the drawer. Every onResume makes sure the IM client is logged in as the current user.
 * Back closes an open drawer first and otherwise needs two presses within two seconds to exit.
 */
package weltevik.hzy.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.chat.EMClient

import hyz.app.gaodemaplibrary.GaodeUtil

import hzy.app.jpushlibrary.jpush.JPushBean
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.download.UpdateAppUtil
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.RefreshLocation
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.initAnimator
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import hzy.app.vodlibrary.custommedia.JZMediaIjk
import hzy.app.vodlibrary.custommedia.Jzvd

import java.text.DecimalFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.boliyuns.BoliyunsTabFragment
import weltevik.hzy.app.chat.AddTipDialogFragment
import weltevik.hzy.app.chat.ChatActivity
import weltevik.hzy.app.chat.IMListener
import weltevik.hzy.app.main.MainFragment
import weltevik.hzy.app.mine.MineDrawFragment
import weltevik.hzy.app.mine.MineFragment
import weltevik.hzy.app.publish.FabuPhotoVodActivity
import weltevik.hzy.app.publish.html.FabuHtmlActivity
import weltevik.hzy.app.shouhou.ShouhouTabFragment
import weltevik.hzy.app.util.isNoLoginToLogin
import weltevik.hzy.app.zixun.ZixunTabFragment

class MainActivity : AppBaseActivity() {
    override fun getLayoutId() = R.layout.activity_main

    /**
     * Marker event with no fields; posting it makes the eventInfo(CloseDrawerEvent) overload close
     * the drawer if it is open.
     */
    class CloseDrawerEvent

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshLocation) {
        // A latitude of exactly 0.0 is taken to mean there is no fix yet, so a new location
        // request is started instead of an upload.
        if (event.latitude == 0.0) {
            requestLocation()
        } else
            requestUploadLocation(event.longitude, event.latitude, getCityLocation(getMContext()))
    }

    //上传定位信息
    private fun requestUploadLocation(jingdu: Double, weidu: Double, city: String) {
        // Only logged-in users upload their position; for anyone else this returns without a
        // request.
        if (!getMContext().isLoginOnly()) {
            return
        }
        // Formats with exactly six fraction digits, so 31.2304167 becomes "31.230417".
        val df = DecimalFormat("#.000000")
        // Latitude is passed before longitude, and the same city string fills all three place
        // arguments; both the response and any error are ignored.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateLocation(getUserId(getMContext()), df.format(weidu), df.format(jingdu), city, city, city), getMContext(), this, object : HttpObserver<String>(getMContext()) {
            override fun next(t: BaseResponse<String>) {
            }

            override fun error(errorInfo: String?) {
            }

        })
    }

    private var gaodeUtil: GaodeUtil? = null
    private var mLocationListenerGaode: AMapLocationListener? = null
    private var mLocationClientGaode: AMapLocationClient? = null
    /**
     * When true, the next onTabSelected skips the tab animation and then resets this flag to
     * false.
     */
    private var isAutoSelect = false//底部导航是否自动选择
    //请求高德定位
    private fun requestLocation() {
        // The first call creates the client with the listener built in initView. Later calls
        // restart the existing client by stopping and starting it. If gaodeUtil is still null, the
        // client stays null and the next call tries to create it again.
        if (mLocationClientGaode == null) {
            mLocationClientGaode = gaodeUtil?.initLocation(mLocationListenerGaode)
        } else {
            mLocationClientGaode?.stopLocation()
            mLocationClientGaode?.startLocation()
        }
    }

    private var isFirstResume = true
    /**
     * The five tab fragments sit in mList in this order, so mList.indexOf gives each one's tab and
     * page position.
     */
    private var mTabFragment1: MainFragment? = null
    private var mTabFragment2: ZixunTabFragment? = null
    private var mTabFragment3: BoliyunsTabFragment? = null
    private var mTabFragment4: ShouhouTabFragment? = null
    private var mTabFragment5: MineFragment? = null
    private val mList = arrayListOf<BaseFragment?>()
    private lateinit var mAdapter: FragmentAdapter

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun initView() {
        // gaodeUtil and the listener must exist before requestLocation, because that call builds
        // the client from them.
        gaodeUtil = GaodeUtil()
        mLocationListenerGaode = GaodeUtil.LocationListener(this)
        requestLocation()

        // Locked closed, so edge swipes cannot open the drawer; openDraw and setDrawerLockMode are
        // the ways to change this.
        draw_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        val mineDrawFragment = MineDrawFragment.newInstance()
        // The drawer is three quarters of the display width, for example 810 px on a 1080 px
        // display.
        viewSetLayoutParamsWh(navigation_view, AppUtil.getDisplayW() * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT)
        // Commits synchronously, so the drawer fragment is attached before the rest of initView
        // runs, even if state was already saved.
        supportFragmentManager.beginTransaction().replace(R.id.navigation_view, mineDrawFragment, MineDrawFragment::class.java.name).commitNowAllowingStateLoss()
        draw_layout.addDrawerListener(MainDrawerListener())
        draw_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            override fun onDrawerStateChanged(newState: Int) {
            }
        })

        AppUtil.setFullScreenImmersion(immersionBar(), getMContext(), isTransStatusBar = false, isBlackFont = true, statusBarColor = R.color.white)

        // ADJUST_NOTHING stops the soft keyboard from resizing or panning this window.
        getMContext().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        requestUpgrade()

        // Handles the notification and deep-link data of the launching intent before the tabs are
        // built.
        initData()

        initViewpager()
        // AppUtil.isFastClick filters rapid repeated taps, so only one publish dialog is opened.
        fabu_img_main.setOnClickListener { if (!AppUtil.isFastClick()) fabuAction() }
    }

    /**
     * Intents delivered to the existing instance go through the same handling as the launching
     * one, with the scheme data handled before the push data.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.show("====onNewIntent=========", "scheme")
        getSchemeData(intent)
        jPush(intent)
    }

    private fun initData() {
        jPush(intent)

        getSchemeData(intent)
    }

    //点击通知栏的操作
    private fun jPush(intent: Intent?) {
        if (intent != null) {
            if (intent.hasExtra("action")) {
                val data = intent.getSerializableExtra("action")
                if (data is JPushBean) {
                    when (data.type) {
                        1 -> {
                        }
                    }
                }
            }

            // "actionmessage" carries a chat conversation id and "actionmessagetype" carries its
            // type. Ids starting with "-" are ignored.
            if (intent.hasExtra("actionmessage")) {
                val id = intent.getStringExtra("actionmessage")
                val type = intent.getStringExtra("actionmessagetype")
                if (!id.startsWith("-")) {
                    // The chat is not reopened when ChatActivity is already in the foreground
                    // showing the same conversation.
                    if (!(AppManager.isForeground(getMContext(), ChatActivity::class.java.name)
                                    && id == ChatActivity.conversationId))
                        ChatActivity.newInstance(getMContext(), "", id, type)
                }
            }
        }
    }

    /**
     * Logs each part of a deep-link URI and then acts on its "id" and "type" query parameters.
     */
    private fun getSchemeData(intent: Intent?) {
        if (intent != null) {
            val data = intent.data
            if (data != null) {
                val scheme = data.toString()// 得到整个数据
                LogUtil.show("完整的url信息$scheme", "scheme")
                val schemsStr = data.scheme// 得到scheme部分
                LogUtil.show("scheme部分$schemsStr", "scheme")
                val host = data.host// 得到Host部分
                LogUtil.show("host部分$host", "scheme")
                val port = data.port// 得到port部分
                LogUtil.show("port部分$port", "scheme")
                val authority = data.authority// 得到authority部分
                LogUtil.show("authority部分$authority", "scheme")
                val path = data.path// 得到访问路径
                LogUtil.show("访问路径$path", "scheme")
                val segments = data.pathSegments// 得到访问路径各段
                // Joins the path segments with "+++" for logging, so the path /a/b/c is logged as
                // "a+++b+++c".
                var strs = ""
                if (segments != null) {
                    for (str in segments) {
                        if (strs.isEmpty()) {
                            strs = str
                        } else {
                            strs = "$strs+++$str"
                        }
                    }
                }
                LogUtil.show("访问路径pathSegments    $strs", "scheme")
                val query = data.query
                LogUtil.show("Query部分    $query", "scheme")
                val id = data.getQueryParameter("id")// 得到指定参数值
                val type = data.getQueryParameter("type")// 得到指定参数值
                // Both query parameters must be present and non-empty, otherwise nothing past the
                // logging happens.
                if (!id.isNullOrEmpty() && !type.isNullOrEmpty()) {
                    LogUtil.show("获取指定参数值id    $id", "scheme")
                    LogUtil.show("获取指定参数值type    $type", "scheme")
                    when (type) {
                        "1" -> {
                            // A non-numeric id throws NumberFormatException, which is caught and
                            // printed.
                            try {
                                val videoId = id.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        "0" -> {
                            try {
                                val infoId = id.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every video player when this screen is destroyed.
        Jzvd.releaseAllVideos()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a login made on another screen connects IM as soon as the user
        // returns here.
        loginIM()
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    private fun loginIM() {
        if (!isLoginOnly()) return
        // Listeners are registered before the same-user check, so they are attached even when IM
        // is already logged in.
        addIMListener()
        //IM账号、密码均为用户id，已登录同一账号时不重复登录
        val userName = getUserId(mContext).toString()
        if (EMClient.getInstance().currentUser == userName) return
        // Logs out any other IM account before logging in. The password equals the user id, and
        // the null callback means the login result is not observed.
        EMClient.getInstance().logout(true)
        EMClient.getInstance().login(userName, userName, null)
    }

    private fun addIMListener() {
        EMClient.getInstance().chatManager().addMessageListener(IMListener.getMsgListener(getMContext().applicationContext))
        EMClient.getInstance().addConnectionListener(IMListener.getConnectionListener(getMContext().applicationContext))
        EMClient.getInstance().groupManager().addGroupChangeListener(IMListener.getGroupChangeListener(getMContext().applicationContext))
        EMClient.getInstance().contactManager().setContactListener(IMListener.getFriendListener(getMContext().applicationContext))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On a fresh start with no saved state, every activity tracked by AppManager is finished
        // first, so this screen starts a clean stack. A recreation from saved state keeps the
        // stack.
        if (savedInstanceState == null) {
            AppManager.finishAllActivity()
        }
        super.onCreate(savedInstanceState)
        // Sets global video player options: progress saving off and the JZMediaIjk media
        // interface.
        Jzvd.SAVE_PROGRESS = false
        Jzvd.setMediaInterface(JZMediaIjk())
    }

    override fun onAttachFragment(fragment: Fragment?) {
        super.onAttachFragment(fragment)
    }

    private fun fabuAction() {
        // isNoLoginToLogin returns false for users who are not logged in, and publishing stops
        // there.
        if (!isNoLoginToLogin(getMContext())) return
        // Places the dialog 136 dp left of the display's right edge and 136 dp above the button's
        // top. For example, on a 1080 px display at density 3, x is 1080 − 408 = 672.
        val dialog = AddTipDialogFragment.newInstance(AppUtil.getDisplayW() - AppUtil.dp2px(136f), fabu_img_main.top - AppUtil.dp2px(136f), AddTipDialogFragment.ENTRY_TYPE_FABU)
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                // The text choice opens the HTML editor; any other choice opens the photo/video
                // publisher in its ZIXUN entry mode.
                if (type == AddTipDialogFragment.TYPE_WENZI) FabuHtmlActivity.newInstance(getMContext())
                else FabuPhotoVodActivity.newInstance(getMContext(), FabuPhotoVodActivity.ENTRY_TYPE_ZIXUN)
            }
        })
        dialog.show(supportFragmentManager, AddTipDialogFragment::class.java.name)
    }

    /**
     * 关闭侧滑菜单
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: CloseDrawerEvent) {
        closeDraw()
    }

    /**
     * Public so that other screens can unlock or relock the drawer, which initView locks closed.
     */
    fun setDrawerLockMode(lockMode: Int) {
        draw_layout.setDrawerLockMode(lockMode)
    }

    /**
     * 判断抽屉是否是开启状态
     *
     * @return isDrawOpened
     */
    fun isDrawOpened() = draw_layout.isDrawerOpen(navigation_view)

    /**
     * 关闭抽屉
     */
    fun closeDraw() {
        // Only calls closeDrawer when the drawer is open, so repeated calls are harmless.
        if (isDrawOpened()) {
            draw_layout.closeDrawer(navigation_view)
        }
    }

    /**
     * 开启抽屉
     */
    fun openDraw() {
        draw_layout.openDrawer(navigation_view)
    }

    /**上次点击返回键的时间*/
    private var exitTime: Long = 0
    /**完成返回*/
    override fun onBackPressed() {
        if (isDrawOpened()) {
            closeDraw()
        } else {
            // A second press within 2000 ms exits. For example, after a toast at t=10000, a press
            // at 11500 exits, while a press at 12500 shows the toast again and restarts the
            // window.
            if (System.currentTimeMillis() - exitTime > 2000) {
                showToast(this, "再次点击退出" + getString(R.string.app_name))
                exitTime = System.currentTimeMillis()
            } else {
                super.onBackPressed()
            }
        }
    }

    private fun getUpgradeExt(json: String?): UpgradeInfoBean? {
        // Returns null for null, empty, or non-object text, so only strings starting with "{"
        // reach Gson. The !! is reached only after isNullOrEmpty has ruled out null.
        if (json.isNullOrEmpty() || !json!!.startsWith("{")) return null
        try {
            val gson = Gson()
            // Malformed JSON throws inside fromJson; the exception is printed and null is
            // returned.
            return gson.fromJson<UpgradeInfoBean>(json, object : TypeToken<UpgradeInfoBean>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun requestUpgrade() {
        // Fetches an entry by id -10. Its content field is expected to hold the upgrade info as
        // JSON, which is passed to UpdateAppUtil.checkAndroidO when it parses. Request errors are
        // ignored.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getXieyi((-10)), getMContext(), this, object : HttpObserver<XieyiBean>(getMContext()) {
            override fun next(t: BaseResponse<XieyiBean>) {
                if (t.data != null) {
                    if (!t.data!!.content.isNullOrEmpty()) {
                        try {
                            val upgradeInfoBean = getUpgradeExt(t.data!!.content)
                            if (upgradeInfoBean != null) {
                                UpdateAppUtil.checkAndroidO(getMContext(), upgradeInfoBean)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            override fun error(errorInfo: String?) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // An OK result for request code 10012 runs the upgrade check again.
            if (requestCode == 10012) {
                requestUpgrade()
            }
        }
    }


    //--------------切换fragment--------------

    private var unReadNum = 0
    fun getUnreadNum() = unReadNum
    /**
     * Updates the badge on the tab holding mTabFragment2. Counts above 99 show "99+", 1 to 99 show
     * the number, and zero or less hide the badge as INVISIBLE so the tab layout keeps its space.
     */
    fun setUnreadNum(unReadNum: Int) {
        this.unReadNum = unReadNum
        //修改标题角标
        tab_layout.getTabAt(mList.indexOf(mTabFragment2))?.let {
            if (unReadNum > 0) {
                it.customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.visibility = View.VISIBLE
                if (unReadNum > 99)
                    it.customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.text = "99+"
                else
                    it.customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.text = this.unReadNum.toString()
            } else {
                it.customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.visibility = View.INVISIBLE
            }
        }
    }

    fun setZixunCurrentItem(position: Int) {
        // Jumps to the tab page without a scroll animation, then selects the given inner page of
        // that fragment.
        viewpager.setCurrentItem(mList.indexOf(mTabFragment2), false)
        mTabFragment2?.setCurrentItem(position)
    }

    fun setShouhouCurrentItem(position: Int) {
        viewpager.setCurrentItem(mList.indexOf(mTabFragment4), false)
        mTabFragment4?.setCurrentItem(position)
    }

    //---------------end-----------------------

    private var lastPosition = 0
    private fun initViewpager() {
        // Clearing first keeps mList at exactly five entries if this runs again.
        mList.clear()
        val tabTitles = arrayOf("首页", "云资讯", "玻璃云商", "云售后", "我的")
        val tabIcons = arrayOf(R.drawable.main_tab1_selector, R.drawable.main_tab2_selector, R.drawable.main_tab3_selector, R.drawable.main_tab4_selector, R.drawable.main_tab5_selector)

        mTabFragment1 = MainFragment.newInstance()
        mTabFragment2 = ZixunTabFragment.newInstance()
        mTabFragment3 = BoliyunsTabFragment.newInstance()
        mTabFragment4 = ShouhouTabFragment.newInstance()
        mTabFragment5 = MineFragment.newInstance()

        mList.add(mTabFragment1)
        mList.add(mTabFragment2)
        mList.add(mTabFragment3)
        mList.add(mTabFragment4)
        mList.add(mTabFragment5)

        // Keeps all five pages alive, so the stored fragment references stay attached when
        // switching tabs.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList as List<BaseFragment>, tabTitles.toList() as ArrayList<String>)
        viewpager.adapter = mAdapter
        tab_layout.setMainTab(true)
        tab_layout.tabMode = TabLayout.MODE_FIXED
        tab_layout.setupWithViewPager(viewpager)
        for (i in mList.indices) {
            // Stops customizing tabs if the tab layout has fewer tabs than pages.
            val tab = tab_layout.getTabAt(i) ?: return
            val customView = LayoutInflater.from(getMContext()).inflate(R.layout.main_item_tab_img_text, null)
            tab.customView = customView
            customView.findViewById<ImageView>(R.id.tab_img).visibility = View.VISIBLE
            customView.findViewById<TextViewApp>(R.id.tab_text).visibility = View.VISIBLE
            customView.findViewById<ImageView>(R.id.tab_img).setImageResource(tabIcons[i])
            customView.findViewById<TextViewApp>(R.id.tab_text).text = tabTitles[i]
            // Only the first tab starts selected, matching the ViewPager's initial page 0.
            customView.isSelected = (i == 0)
        }
        tab_layout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab) {
                if (isDrawOpened()) closeDraw()
                initAnimator(tab.mView)
                // Tapping the current tab again asks every visible fragment to refresh through
                // clickBottomRefresh.
                for (baseFragment in mList) {
                    if (baseFragment != null && baseFragment.isUserVisible) {
                        baseFragment.clickBottomRefresh()
                    }
                }
            }

            override fun onTabSelected(tab: XTabLayout.Tab) {
                if (isDrawOpened()) closeDraw()
                // Syncs the ViewPager to the chosen tab without a scroll animation, after
                // recording the position and playing the tab animation unless isAutoSelect was
                // set.
                lastPosition = tab.position
                if (!isAutoSelect) {
                    initAnimator(tab.mView)
                }
                isAutoSelect = false
                viewpager.setCurrentItem(tab.position, false)

                if (tab.position != 0)
                    AppUtil.setFullScreenImmersion(immersionBar(), getMContext(), isTransStatusBar = false, isBlackFont = true, statusBarColor = R.color.white)
                else
                    AppUtil.setFullScreenImmersion(immersionBar(), getMContext(), isTransStatusBar = false, isBlackFont = true, statusBarColor = R.color.white)
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {
            }
        })
    }

    companion object {
        /**
         * start activity
         */
        fun newInstance(mContext: BaseActivity, isRecreate: Boolean = false) {
            val intent = Intent(mContext, MainActivity::class.java)
            mContext.startActivity(intent)
            if (isRecreate)
                mContext.overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
        }
    }

}
