/*
 * Runs the launch screen: after an optional first-run consent dialog and a permission request, it
 * shows a cached splash image, fetches a fresh one from the banner API and counts down to the main
 * screen. Control passes from onCreate to PermissionUtil's callback permissionResult, then to
 * permissionResultDeal, which posts a delayed tick. Each tick reaches handleMessage and then
 * initTime, which reposts itself until time drops to zero. The field time is shared by the
 * cached-image path, the network callback initViewData and the countdown, so a late reply can
 * reset it to 3. onDestroy clears the handler's queue so no tick runs after the activity is gone.
 */
package weltevik.hzy.app.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getFirstResumeApp
import hzy.app.networklibrary.util.getSplashSkipHtml
import hzy.app.networklibrary.util.getSplashUrl
import hzy.app.networklibrary.util.setFirstResumeApp
import hzy.app.networklibrary.util.setSplashSkipHtml
import hzy.app.networklibrary.util.setSplashUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.MainActivity
import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.util.isNoLoginToLogin

class SplashActivity : AppBaseActivity(), PermissionUtil.IPermissionResult {

    @SuppressLint("HardwareIds")
    override fun initAlivcVod(activity: Activity) {
        super.initAlivcVod(activity)
    }

    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * Seconds left on the skip label; it stays 0 until a cached or fetched splash image sets it to
     * 3, and each tick decrements it once.
     */
    var time = 0
    @SuppressLint("HandlerLeak")
    object MyHandler : Handler(Looper.getMainLooper()
    )

    //倒计时消息处理
    val handler: Handler = object : Handler() {
        /**
         * Only what 0 is handled, and only while the activity is not finishing, so a tick queued
         * before finish() does nothing.
         */
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                0 -> {
                    if (!isFinishing) {
                        initTime()
                    }
                }
            }
        }
    }

    /**
     * Decrements the countdown, shows it clamped at zero, and either navigates away or schedules
     * the next tick. Example: from 3 the label reads 2S, 1S, then 0S about three seconds after the
     * first post. With no image, time starts at 0 and becomes -1 on the first tick, so the label
     * shows 0S and the screen closes after one second.
     */
    private fun initTime() {
        time--
        findViewById<TextViewApp>(R.id.tiaoguo).text = "跳过 | " + (if (time < 0) 0 else time) + "S"
        if (time <= 0) {
            // MainActivity is opened only when isNoLoginToLogin returns true; the splash finishes
            // either way.
            if (isNoLoginToLogin(mContext, 1, true)) {
                MainActivity.newInstance(mContext)
            }
            finish()
            overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            //移除所有消息
            handler.removeCallbacksAndMessages(null)
        } else {
            // The Runnable only sends message 0, so the next tick is handled in handleMessage
            // after DURATION milliseconds.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    handler.sendEmptyMessage(0)
                }
            }, DURATION)
        }
    }

    /**
     * Resets the countdown to zero and pads the skip tip by the status bar height so it sits below
     * the status bar.
     */
    override fun initView() {
        time = 0
        findViewById<TextViewApp>(R.id.tiaoguo).text = "跳过 | " + time + "S"
        findViewById<FrameLayout>(R.id.tiaoguo_tip_layout)
                .setPadding(0, AppUtil.getStatusHeight(mContext), 0, 0)
    }

    private var isRecreate: Boolean = false

    companion object {
        const val DURATION: Long = 1000
        const val TIME_DURATION = 0
        /**
         * @param isRecreate 是否销毁之前所有的Activity
         */
        fun newInstance(mContext: BaseActivity, isRecreate: Boolean = false) {
            // isRecreate travels as an extra that onCreate reads back; the transition animation is
            // applied only when recreating.
            val intent = Intent(mContext, SplashActivity::class.java)
            intent.putExtra("isRecreate", isRecreate)
            mContext.startActivity(intent)
            if (isRecreate) {
                mContext.overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            }
        }
    }

    open override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra("initImmersionBar", false)
        // Falls back to the field's value, false, when the extra is missing.
        isRecreate = intent.getBooleanExtra("isRecreate", isRecreate)
        //程序被Kill后启动引导页，把之前所有的Activity都删掉
        if (isRecreate) {
            // This runs before super.onCreate, so the older activities are finished before this
            // one's base setup.
            AppManager.finishAllActivity()
        }
        super.onCreate(savedInstanceState)
        // When the splash is not the first activity of its task, it closes at once instead of
        // running the flow again.
        if (this.isTaskRoot()) {
            // On first run the consent dialog must be confirmed before the flag is stored and
            // permissions are requested; dismissing it finishes the splash without requesting
            // anything.
            if (getFirstResumeApp(mContext)) {
                val firstAppTipDialogFragment = FirstAppTipDialogFragment.newInstance()
                firstAppTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {

                    override fun onConfirmClick() {
                        setFirstResumeApp(mContext)
                        //延迟加载直到用户同意并能正常使用
                        PermissionUtil.requestPermissions(mContext, this@SplashActivity)
                    }

                    override fun onDismissClick() {
                        finish()
                    }

                }
                firstAppTipDialogFragment.show(supportFragmentManager, FirstAppTipDialogFragment::class.java.name)
            } else {
                PermissionUtil.requestPermissions(mContext, this)
            }
        } else {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        //移除所有消息
        handler.removeCallbacksAndMessages(null)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_splash
    }

    override fun restartAllAct(): Boolean {
        return false
    }

    /**
     * Callback from PermissionUtil.requestPermissions; the splash content and the countdown start
     * only from here.
     */
    override fun permissionResult() {
        permissionResultDeal()
    }

    private fun permissionResultDeal() {
        // These values were cached by initViewData on an earlier launch, so the image shown now is
        // the one fetched last time.
        val splashUrl: String = getSplashUrl(mContext)
        val skipHtml: String = getSplashSkipHtml(mContext)
        if (splashUrl.isNotEmpty()) {
            time = 3
            findViewById<TextViewApp>(R.id.tiaoguo).text = "跳过 | " + time + "S"
            LogUtil.show("====有缓存====", "splash")
            findViewById<ImageView>(R.id.splash_img).setImageURLRound(splashUrl, 0, true, 0, 0, 0)
            findViewById<ImageView>(R.id.splash_img).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // With no cached skip link, a tap on the cached image does nothing.
                if (skipHtml.isNotEmpty()) {
                    if (isNoLoginToLogin(mContext, 1, true)) {
                        MainActivity.newInstance(mContext)
                    }
                    WebViewActivity.newInstance(mContext, skipHtml)
                    finish()
                    //移除所有消息
                    handler.removeCallbacksAndMessages(null)
                }
            }
        }
        //接口请求
        requestData()
        // Here time is 3 only if a cached image exists; the tip's visibility is decided once at
        // this point, before the network reply can change time.
        if (time > 1) {
            findViewById<FrameLayout>(R.id.tiaoguo_tip_layout)
                    .visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(R.id.tiaoguo_tip_layout)
                    .visibility = View.INVISIBLE
        }
        findViewById<TextViewApp>(R.id.tiaoguo).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Disabling the button keeps a second tap from opening MainActivity again.
            findViewById<TextViewApp>(R.id.tiaoguo).isEnabled = false
            if (isNoLoginToLogin(mContext, 1, true)) {
                MainActivity.newInstance(mContext)
            }
            finish()
            overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            //移除所有消息
            handler.removeCallbacksAndMessages(null)
        }
        // Both branches post the same first tick, so the countdown starts one DURATION after
        // permissions resolve, whatever the cache held.
        if (time > 1) {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    handler.sendEmptyMessage(0)
                }
            }, DURATION)
        } else {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    handler.sendEmptyMessage(0)
                }
            }, DURATION)
        }
    }

    /**
     * Applies the banner reply. An empty list clears the cached URL and link and leaves the
     * countdown alone. Otherwise only the first item is used: its values are cached for the next
     * launch and time is reset to 3, which restarts a running countdown. For example, a reply
     * arriving at time 1 sets it back to 3, so about three more seconds follow.
     */
    private fun initViewData(data: List<KindInfoBean>) {
        if (data.isEmpty()) {
            //没有广告时清空缓存
            setSplashUrl(mContext, "")
            setSplashSkipHtml(mContext, "")
            return
        }
        time = 3
        findViewById<TextViewApp>(R.id.tiaoguo).text = "跳过 | " + time + "S"
        val url = data[0].url ?: ""
        val skipHtml = data[0].skipHtml ?: ""
        //缓存广告内容
        setSplashUrl(mContext, url ?: "")
        setSplashSkipHtml(mContext, skipHtml ?: "")
        // An item without a URL still resets the timer and empties the cached URL, but no image or
        // click handler is set.
        if (url.isNullOrEmpty()) {
            return
        }
        findViewById<ImageView>(R.id.splash_img).setImageURLRound(url, 0, true, 0, 0, 0)
        findViewById<ImageView>(R.id.splash_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (skipHtml.isNullOrEmpty()) {
                return@setOnClickListener
            }
            if (isNoLoginToLogin(mContext, 1, true)) {
                MainActivity.newInstance(mContext)
            }
            WebViewActivity.newInstance(mContext, skipHtml)
            finish()
            //移除所有消息
            handler.removeCallbacksAndMessages(null)
        }
    }

    private fun requestData() {
        val any = BaseRequestUtil.httpApi.bannerList(0)
        BaseRequestUtil.requestApiList(any, mContext, this, object : HttpObserver<List<KindInfoBean?>>(mContext) {
            override fun next(t: BaseResponse<List<KindInfoBean?>>) {
                // A null data field is skipped; the list is cast to non-null elements before
                // initViewData reads its first item.
                t.data?.let {
                    initViewData(t.data as List<KindInfoBean>)
                }
            }

            // Errors are ignored, so the splash keeps whatever cached image and countdown are
            // already running.
            override fun error(errorInfo: String?) {
            }
        })
    }

}
