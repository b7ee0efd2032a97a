/*
 * Abstract base screen that builds each activity in a fixed order inside onCreate: it applies the
 * theme, registers with EventBus, handles a state restore, then inflates getLayoutId, wraps the
 * view from getEmptyLayout in an EmptyLayout whose retry goes to retry(), optionally sets up
 * ImmersionBar, and finally calls initView. Helpers are created lazily on first use and released
 * in onDestroy: the Rx subscription set, the loading popup, the toast, the footer view and the
 * keyboard helper. queryDB runs getData on an IO thread, then dealData or dealError on the main
 * thread. pageNum and isLastPage hold paging state for subclasses.
 */
package hzy.app.networklibrary.base

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast

import com.umeng.socialize.UMShareAPI

import hzy.app.networklibrary.R
import hzy.app.networklibrary.statusbar.ImmersionBar
import hzy.app.networklibrary.statusbar.OnKeyboardListener
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppStatus
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil
import hzy.app.networklibrary.view.EmptyLayout
import hzy.app.networklibrary.view.FootNoDataLayout
import hzy.app.networklibrary.view.LayoutDialogLoading

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * activity基类
 * BaseView 基类view
 */
abstract class BaseActivity : AppCompatActivity(), BaseView {

    /**空布局View*/
    private var mEmptyLayout: EmptyLayout? = null
    /**
     * Created on the first request to show it. onResume and onDestroy both hide it.
     */
    private var mLayoutDialogLoading: LayoutDialogLoading? = null
    /**
     * Created by the subscription getter and unsubscribed in onDestroy, so work added through
     * queryDB stops with the screen. In RxJava 1, anything added to a CompositeSubscription after
     * it is unsubscribed is unsubscribed at once.
     */
    private var mSubscription: CompositeSubscription? = null

    private var mToast: Toast? = null
    /**
     * Exists only after addOnSoftKeyBoardVisibleListener has been called. onDestroy removes its
     * listener.
     */
    private var keyBoardUtil: KeyBoardUtil? = null

    /**
     * Assigned in onCreate only after the restore check, so if restartAllAct returns true, reading
     * it (or calling queryDB) throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: BaseActivity
    // 取值函数写法（子类用 getMContext()）
    @JvmName("getMContextFun") fun getMContext(): BaseActivity = mContext

    private var mViewBottom: View? = null

    /**
     * Built once as a FootNoDataLayout on first read, and the same view is returned afterwards.
     */
    val viewBottom: View
        get() {
            if (mViewBottom == null) {
                mViewBottom = FootNoDataLayout(this)
            }
            return mViewBottom!!
        }
    private var isShowedDialogLoading = false
    private var immersionBar: ImmersionBar? = null
    /**
     * Every caller gets the same CompositeSubscription.
     */
    val subscription: CompositeSubscription
        get() {
            if (mSubscription == null) {
                mSubscription = CompositeSubscription()
            }

            return mSubscription!!
        }

    fun emptyLayout(): EmptyLayout? = mEmptyLayout

    fun immersionBar(): ImmersionBar? = immersionBar


    /**默认返回键逻辑*/
    open fun backLayout(view: View) {
        AppUtil.hideInput(this)
        onBackPressed()
    }

    /**
     * A single Toast instance is reused, so repeated calls never pile up separate toast objects.
     */
    fun toast(): Toast {
        if (mToast == null) {
            mToast = Toast(this)
        }
        return mToast!!
    }

    open fun loginTipToast() {
        showToast(mContext, "请先登录")
    }

    /**判断本地是否已有token*/
    fun isLogin(): Boolean {
        // Both the token and the stored phone must be non-empty. If either is missing, it shows
        // the overridable login tip and returns false. isLoginOnly makes the same check without
        // the tip.
        var result = true
        if (TextUtils.isEmpty(this.getToken()) || TextUtils.isEmpty(getPhone(this))) {
            loginTipToast()
            result = false
        }
        return result
    }

    /**判断本地是否已有token*/
    fun isLoginOnly(): Boolean = !TextUtils.isEmpty(this.getToken()) && !TextUtils.isEmpty(getPhone(this))

    /**
     * Does nothing before onCreate has built the EmptyLayout, or when onCreate returned early.
     */
    open fun showEmptyLoading() {
        if (mEmptyLayout == null) {
            return
        }
        mEmptyLayout!!.showLoading()
    }

    override fun emptyLoadingIsVisible(): Boolean = if (mEmptyLayout == null) {
        false
    } else mEmptyLayout!!.isShowLoading()

    fun emptyContentVisible(): Boolean = if (mEmptyLayout == null) {
        false
    } else mEmptyLayout!!.isShowContent()

    /**
     * Switches to content only while the loading state is showing, so an empty or error view
     * already on screen is left unchanged.
     */
    override fun showEmptyContentView() {
        if (emptyLoadingIsVisible()) {
            if (null != mEmptyLayout) {
                mEmptyLayout!!.showContent()
            }
        }
    }

    /**
     * The default text and image are resolved from resources at call time. Unlike the content and
     * fail views, this replaces whatever state is showing.
     */
    open fun showEmptyNoDataView(noDataText: String = getString(R.string.no_data_text), noDataResource: Int = R.drawable.ic_no_data) {
        if (null == mEmptyLayout) {
            return
        }
        mEmptyLayout!!.showEmpty(noDataResource, noDataText)
    }

    /**
     * Like showEmptyContentView, this only replaces the loading state. A null error falls back to
     * the unknown-error string resource.
     */
    override fun showEmptyFailView(error: String?, failResource: Int) {
        if (emptyLoadingIsVisible()) {
            if (null == mEmptyLayout) {
                return
            }
            mEmptyLayout!!.showError(failResource, if (error == null) getString(R.string.weizhi_cuowu_text) else error)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.show("###" + javaClass.name + "###onCreate-savedInstanceState:" + savedInstanceState, "AppStatus")
        // A non-null bundle means the system is recreating the activity, so the shared flag
        // becomes -1. A fresh launch sets 1.
        if (savedInstanceState != null) {
            AppStatus.appStatus = -1
        } else {
            AppStatus.appStatus = 1
        }
        // The theme is set before super.onCreate and setContentView, so the inflated views pick it
        // up.
        val style = getStyleThemeId()
        if (style != 0) {
            setTheme(style)
        }

        //注册eventBus
        EventBusUtil.register(this)

        super.onCreate(savedInstanceState)

        if (AppStatus.appStatus == -1) {
            LogUtil.show("###" + javaClass.name + "###AppStatus.getAppStatus():" + AppStatus.appStatus, "AppStatus")
            // If a subclass returns true here, onCreate stops: no layout, no EmptyLayout, no
            // AppManager entry and no initView. The EventBus registration stays in place.
            val restartAllAct = restartAllAct()
            if (restartAllAct) {
                return
            }
        }

        // A caller can pass the extra initImmersionBar=false to skip the status bar setup. A
        // missing extra counts as true.
        val isInitImmersionBar = intent.getBooleanExtra("initImmersionBar", true)
        LogUtil.show("生命周期-onCreate===isInitImmersionBar:" + isInitImmersionBar, this)


        mContext = this
        // Registers the screen with AppManager. onDestroy removes it again.
        AppManager.addActivity(this)

        setContentView(getLayoutId())

        // getEmptyLayout is called after setContentView, so it can return a view from the inflated
        // layout. getRelativeWho is passed through unchanged.
        mEmptyLayout = EmptyLayout(mContext, getEmptyLayout(), getRelativeWho())
        mEmptyLayout!!.setmRetryListener(object : EmptyLayout.onRetryListener {
            override fun retry() {
                this@BaseActivity.retry()
            }
        })


        if (isInitImmersionBar) {
            // Dark status bar icons, keyboard-aware layout with a logging listener,
            // fitsSystemWindows and a white status bar are applied together by init().
            immersionBar = ImmersionBar.with(this)
            mContext.immersionBar?.let {

                it.statusBarDarkFont(true, 0.2f)
                        .keyboardEnable(true)
                        //软键盘监听回调
                        .setOnKeyboardListener(object : OnKeyboardListener {
                            override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
                                LogUtil.show("===isPopup:$isPopup===keyboardHeight:$keyboardHeight", "OnKeyboardListener")
                            }
                        }).fitsSystemWindows(true)
                        .statusBarColor(R.color.white)

                it.init()


            }
        }

        // Runs last, when the layout, EmptyLayout and status bar are ready.
        initView()
    }

    /**生命周期查看*/
    override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart", this)
    }

    override fun onRestart() {
        super.onRestart()
        LogUtil.show("生命周期-onRestart", this)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.show("生命周期-onResume", this)
        // Hides any loading popup left open when the user left the screen.
        showDialogLoading(false)
    }

    override fun onPause() {
        super.onPause()
        AppUtil.hideInput(this)
        LogUtil.show("生命周期-onPause", this)
    }

    override fun onStop() {
        super.onStop()
        LogUtil.show("生命周期-onStop", this)
    }

    override fun onDestroy() {
        LogUtil.show("生命周期-onDestroy", this)

        //反注册eventBus
        EventBusUtil.unRegister(this)

        // Cancels pending queryDB work, so dealData and dealError are not called on a destroyed
        // screen.
        if (mSubscription != null) {
            mSubscription!!.unsubscribe()
        }
        if (immersionBar != null) {
            immersionBar!!.destroy()
        }
        if (null != keyBoardUtil) {
            keyBoardUtil!!.removeListener()
        }
        AppManager.clearCurrentActivity(this)
        //销毁Dialog
        showDialogLoading(false)
        // Cleanup runs before super.onDestroy while the activity is still fully usable.
        super.onDestroy()
    }

    open fun shareResult() {}

    /**
     * Passing true creates the popup if needed and shows it with the optional progress and tip.
     * Passing false hides it and is a no-op if the popup was never created.
     */
    fun showDialogLoading(isShowDialogLoading: Boolean, isOutsideTouchable: Boolean = true, isShowProgress: Boolean = false, progress: Int = 0, tipText: String = "") {
        if (isShowDialogLoading) {
            if (mLayoutDialogLoading == null) {
                mLayoutDialogLoading = LayoutDialogLoading(this)
            }
            isShowedDialogLoading = true
            mLayoutDialogLoading?.showDialogLoading(this, isOutsideTouchable, isShowProgress, progress, tipText)
        } else {
            isShowedDialogLoading = false
            mLayoutDialogLoading?.hideDialogLoading()
        }
    }

    /**
     * Returns null until a loading popup has been created.
     */
    fun popWindow(): PopupWindow? = mLayoutDialogLoading?.popWindow()

    open fun tokenInvalid() {}
    val isDefaultSelector: Boolean
        get() = true
    // 函数写法（调用处用 isDefaultSelector()）
    @JvmName("isDefaultSelectorFun") fun isDefaultSelector(): Boolean = isDefaultSelector

    open fun getRelativeWho(): Int = 1

    //定义最后一页，就是最终页，是否全部加载完了
    var isLastPage: Boolean = true
    // 函数写法（子类用 isLastPage() 读取）
    @JvmName("isLastPageFun") fun isLastPage(): Boolean = isLastPage

    //当前加载的是第几页
    var pageNum = 1
    // 取值/设值函数写法（子类用 getPageNum() / setPageNum(n) / setLastPage(b)）
    @JvmName("getPageNumFun") fun getPageNum(): Int = pageNum
    @JvmName("setPageNumFun") fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }
    @JvmName("setLastPageFun") fun setLastPage(isLastPage: Boolean) {
        this.isLastPage = isLastPage
    }

    //初始化View
    abstract fun initView()

    //查询本地数据库的内容
    open fun getData(isFirst: Boolean = true) {}

    //处理本地数据库的内容
    open fun dealData(isFirst: Boolean = true) {}

    //处理错误
    open fun dealError(isFirst: Boolean = true) {}


    abstract fun getLayoutId(): Int

    abstract fun getEmptyLayout(): View

    /**重试回调*/
    open fun retry() {}

    /**应用被回收后重建时调用，返回true则不再继续初始化*/
    open fun restartAllAct(): Boolean {
        return false
    }

    /**返回非0时作为当前页面的主题*/
    open fun getStyleThemeId(): Int {
        return 0
    }


    /**
     * getData runs on Schedulers.io, then dealData runs on the main thread. If getData throws,
     * dealError runs instead. isFirst is passed through to all three, for example queryDB(false)
     * calls getData(false) and then dealData(false).
     */
    fun queryDB(isFirst: Boolean = true) {
        mContext.subscription.add(Observable.create(Observable.OnSubscribe<Boolean> { subscriber ->
            getData(isFirst)
            // The value emitted here is ignored. It only triggers the success callback once.
            subscriber.onNext(isFirst)
            subscriber.onCompleted()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe({ _ ->
                    dealData(isFirst)
                }, { _ ->
                    dealError(isFirst)
                })
        )
    }


    /**
     * @param requestCode    请求码
     * @param resultCode    结果码
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to UMShareAPI so share and third-party login flows
        // started from this screen receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Creates the helper on first use and attaches the listener for the given view to this
     * activity.
     */
    fun addOnSoftKeyBoardVisibleListener(view: View) {
        if (keyBoardUtil == null) {
            keyBoardUtil = KeyBoardUtil()
        }
        keyBoardUtil?.addOnSoftKeyBoardVisibleListener(this, view)
    }

    open fun showKeyBoard(isShow: Boolean, height: Int) {}

    /**
     * 获取event事件
     * @param event 消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaseEvent) {
    }


    /**
     * 请求微信登录
     */
    open fun requestWxLogin(platformAccount: String, name: String, url: String) {
    }

    /**
     * QQ登录
     */
    open fun requestQQLogin(platformAccount: String, name: String, url: String) {

    }

}
