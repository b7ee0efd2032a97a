/*
 * Hosts a dialog whose content is added later into an empty FrameLayout root, and switches between
 * loading, empty, error and content states through an EmptyLayout. onCreate registers with
 * EventBus, sets the dialog style and captures the host activity and a handler. onCreateView saves
 * the host's soft-input mode and creates the root. A subclass then calls initRootLayout to inflate
 * its layout. onActivityCreated routes the dialog's dismissal through the handler, and onDestroy
 * restores the host's soft-input mode and window alpha. pageNum, isLastPage and the keyword are
 * plain state for subclasses; nothing in this class reads them.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.EmptyLayout

import java.lang.ref.WeakReference
import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  @desc: dialog-Fragment基类 可单独deal-success为fragment
 */
abstract class BaseDialogFragment : DialogFragment(), BaseView {
    /**
     * Message codes posted to BaseHandler: DIS_MSG dismisses the fragment, while CANCEL_MSG
     * reaches a branch with no body.
     */
    companion object {
        const val DIS_MSG = 2020
        const val CANCEL_MSG = 2021
    }

    /**
     * Assigned in onCreateView, so reading it earlier (for example calling initRootLayout before
     * the view exists) throws because it is lateinit.
     */
    lateinit var mView: FrameLayout
    // 取值函数写法（子类用 getMView()）
    @JvmName("getMViewFun") fun getMView(): FrameLayout = mView
    /**
     * Set in onCreate by force-casting the host activity, so a null host or one that is not a
     * BaseActivity throws there.
     */
    lateinit var mContext: BaseActivity
    // 取值函数写法（子类用 getMContext()）
    @JvmName("getMContextFun") fun getMContext(): BaseActivity = mContext
    /**
     * Stays null until initRootLayout runs, so every empty-state method below uses safe calls and
     * does nothing before that.
     */
    private var mEmptyLayout: EmptyLayout? = null
    /**
     * This class only ever invokes its onDestroy callback; the click callbacks are for subclasses
     * to call.
     */
    var mOnDismissListener: OnDismissListener? = null
    // 设值函数写法（调用处用 setMOnDismissListener(...)）
    @JvmName("setMOnDismissListenerFun") fun setMOnDismissListener(listener: OnDismissListener?) {
        mOnDismissListener = listener
    }
    private var mHandler: BaseHandler? = null
    /**
     * isInitView becomes true in onCreateView; isInitRoot becomes true at the end of
     * initRootLayout and stops the layout being inflated twice.
     */
    var isInitView = false
    var isInitRoot = false
    // 函数写法（子类用 isInitRoot() / isInitView() 读取）
    @JvmName("isInitRootFun") fun isInitRoot(): Boolean = isInitRoot
    @JvmName("isInitViewFun") fun isInitView(): Boolean = isInitView

    /**
     * Never null: setKeyWord turns a null keyword into an empty string.
     */
    private var keywordSearch = "" //基本搜索关键字

    var pageNum: Int = 1  //当前页  默认1
    // 取值/设值函数写法（子类用 getPageNum() / setPageNum(n) / setLastPage(b)）
    @JvmName("getPageNumFun") fun getPageNum(): Int = pageNum
    @JvmName("setPageNumFun") fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }
    @JvmName("setLastPageFun") fun setLastPage(isLastPage: Boolean) {
        this.isLastPage = isLastPage
    }
    var isLastPage = true
    // 函数写法（子类用 isLastPage() 读取）
    @JvmName("isLastPageFun") fun isLastPage(): Boolean = isLastPage
    // 属性写法（子类用 isUserVisible 读取）
    val isUserVisible: Boolean @JvmName("isUserVisibleValue") get() = isUserVisible()

    fun emptyLayout(): EmptyLayout? {
        return mEmptyLayout
    }

    /**
     * Holds the activity and the fragment only weakly, so a queued message does not keep either
     * alive, and it runs on the main looper; a message is handled only while both are still
     * reachable.
     */
    private class BaseHandler(mContext: BaseActivity, instance: BaseDialogFragment) : Handler(Looper.getMainLooper()) {
        private val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        private val weakReferenceFragment: WeakReference<BaseDialogFragment> = WeakReference(instance)

        override fun handleMessage(msg: Message?) {
            weakReferenceActivity.get()?.let {
                weakReferenceFragment.get()?.let { fg ->
                    when (msg?.what) {
                        // Dismisses with state loss allowed, so a dismissal arriving after the
                        // activity saved its state does not throw.
                        DIS_MSG -> fg.dismissAllowingStateLoss()
                        CANCEL_MSG -> {
                        }
                    }
                }
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("生命周期-setUserVisibleHint:isVisibleToUser:$isVisibleToUser", this)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        LogUtil.show("生命周期-onAttach", this)
    }

    override fun onAttachFragment(childFragment: Fragment?) {
        super.onAttachFragment(childFragment)
        LogUtil.show("生命周期-onAttachFragment", this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.show("生命周期-onCreate", this)
        // Paired with the unRegister call in onDestroy; eventInfo is the subscriber method this
        // registration finds.
        EventBusUtil.register(this)
        // The style only takes effect if it is set before the dialog is created, which is why it
        // is set in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.DialogFragmentStyle) //设置显示风格
        mContext = activity!! as BaseActivity
        mHandler = BaseHandler(mContext, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.show("生命周期-onCreateView", this)
        /////set soft show and hide
        softInputMode = mContext.window?.attributes?.softInputMode
        // The host window stops adjusting for the keyboard while the dialog's own window resizes
        // around it.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        mView = FrameLayout(mContext) //跟布局 使用包裹布局 填充自定义布局
        isInitView = true
        return mView
    }

    private var softInputMode: Int? = 0
    /**
     * When nested, the fragment counts as visible only if both its parent's hint and its own hint
     * are true.
     */
    open fun isUserVisible(): Boolean {
        return if (parentFragment != null) {
            parentFragment!!.userVisibleHint && userVisibleHint
        } else {
            userVisibleHint
        }
    }

    /**
     *  @desc: 设置搜索关键字
     */
    open fun setKeyWord(keyword: String?) {
        this.keywordSearch = keyword ?: ""
    }

    /**
     *  @desc: 获取搜索关键字
     */
    open fun getKeyWord(): String {
        return keywordSearch
    }

    abstract fun getLayoutId(): Int

    abstract fun initView(mView: View)

    open fun retry() {}

    abstract fun getEmptyLayout(): View

    /**
     * Passed straight to the EmptyLayout constructor; subclasses override it to change that
     * argument.
     */
    open fun getRelativeWho() = 1

    /**
     * Order matters here. The layout is inflated first, so getEmptyLayout can return a view from
     * it. The retry listener forwards to retry(), initView runs, and only then is the flag set.
     */
    fun initRootLayout() {  //初始化跟布局和所有View
        LogUtil.show("生命周期-initRootLayout执行===isInitRoot:$isInitRoot", this)
        if (isInitRoot) return
        // With a null parent, the root element's layout_ attributes are dropped and addView gives
        // it FrameLayout's default match-parent size.
        val view = LayoutInflater.from(mContext).inflate(getLayoutId(), null)
        mView.addView(view)
        //get root view and set empty layout
        val baseLayout = getEmptyLayout()
        val relativeWho = getRelativeWho()
        mEmptyLayout = EmptyLayout(mContext, baseLayout, relativeWho)
        mEmptyLayout?.setmRetryListener(object : EmptyLayout.onRetryListener {
            override fun retry() {
                this@BaseDialogFragment.retry()
            } //设置点击重试
        })
        // initView receives the FrameLayout root, not the inflated child.
        initView(mView)
        isInitRoot = true
    }

    /**
     *  @desc: 设置页面默认高度(20%透明度)
     */
    fun setDefaultHeight(isShowAlpha: Boolean = true) {
        dialog.window.setWindowAnimations(R.style.AnimToUp) //进出动画
        val attributes = dialog.window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = AppUtil.getDisplayH()
        attributes.gravity = Gravity.BOTTOM
        dialog.window.attributes = attributes
        if (isShowAlpha) {
            val params = mContext.window?.attributes
            // Dims the host activity to 80% opacity; onDestroy sets it back to 1.0 when
            // isClearAlpha is true.
            params?.alpha = 0.8f
            mContext.window?.attributes = params
        }
    }

    /**
     *  @desc: 设置页面默认高度(20%透明度)
     */
    fun setDialogHeight(height: Int, gravity: Int = Gravity.BOTTOM, width: Int = WindowManager.LayoutParams.MATCH_PARENT,
                        styleAnim: Int = R.style.AnimToUp, x: Int = 0, y: Int = 0, isShowAlpha: Boolean = true) {
        dialog.window.setWindowAnimations(styleAnim) //进出动画
        val attributes = dialog.window.attributes
        attributes.width = width
        attributes.height = height
        attributes.gravity = gravity
        attributes.x = x
        attributes.y = y
        dialog.window.attributes = attributes
        if (isShowAlpha) {
            val params = mContext.window?.attributes
            params?.alpha = 0.8f
            mContext.window?.attributes = params
        }
    }

    //加载loading
    open fun showEmptyLoading() {
        mEmptyLayout?.showLoading()
    }

    /**
     * Returns false when no empty layout exists yet.
     */
    override fun emptyLoadingIsVisible(): Boolean {
        return mEmptyLayout?.isShowLoading() ?: false
    }

    private fun emptyContentVisible(): Boolean {
        return mEmptyLayout?.isShowContent() ?: false
    }

    override fun showEmptyContentView() {
        // Switches to content only while loading is showing, so an empty or error state already on
        // screen stays put.
        if (emptyLoadingIsVisible()) {
            mEmptyLayout?.showContent()
        }
    }

    /**
     * Unlike the content and fail views, this switches regardless of the current state.
     */
    open fun showEmptyNoDataView(noDataText: String = getString(R.string.no_data_text), noDataResource: Int = R.drawable.ic_no_data) {
        mEmptyLayout?.showEmpty(noDataResource, noDataText)
    }

    override fun showEmptyFailView(error: String?, failResource: Int) {
        if (emptyLoadingIsVisible()) {
            // Like showEmptyContentView, this acts only while loading is showing; a null error
            // falls back to the unknown-error string.
            mEmptyLayout?.showError(failResource, error ?: getString(R.string.weizhi_cuowu_text))
        }
    }

    /**
     *  @desc: 底部刷新事件
     */
    open fun clickBottomRefresh() {

    }

    /**
     * Every method has an empty default body, so implementers override only the overloads they
     * use.
     */
    interface OnDismissListener {
        fun onConfirmClick() {}
        fun onConfirmClick(content: String) {}
        fun onConfirmClick(type: Int, content: String) {}
        fun onConfirmClick(type: Int, objectData: Any) {}
        fun onConfirmClick(type: Int, info: BaseDataBean) {}
        fun onConfirmClick(type: Int) {}
        fun onConfirmClick(type: Int, objectId: Int, userId: Int) {}
        fun onConfirmClick(info: BaseDataBean, info2: BaseDataBean, content: String) {}
        fun onConfirmClick(content: String, contentNumber: String) {}
        fun onConfirmClick(objectId: Int, replyId: Int, content: String,  ateId: String, objectType: Int) {}
        fun onConfirmClick(entryType: Int, content: String, contentYouhui: String) {}
        fun onConfirmClick(info: BaseDataBean, content: String) {}
        fun onConfirmClick(info: BaseDataBean) {}
        fun onConfirmClick(goodId: Int, goodsAttrId: String, goodsAttrName: String, goodsSpecId: String, goodsSpecName: String, goodsSpecPrice: String) {}
        fun onConfirmClick(content : String, id : Int) {}
        fun onConfirmClick(list : ArrayList<KindInfoBean>) {}
        fun onDestroy() {}
        fun onDismissClick() {}
    }

    /**
     *  @desc: 反射重置显示状态后提交, 允许状态丢失
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        // Sets the same private DialogFragment flags that the base show() would set, then commits
        // allowing state loss so showing after onSaveInstanceState does not throw. If reflection
        // fails, the trace is printed and the transaction is still committed. A null manager
        // commits nothing.
        try {
            var mDismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed.set(this, false)
            // The same variable is reused for the second private field.
            mDismissed = DialogFragment::class.java.getDeclaredField("mShownByMe")
            mDismissed.isAccessible = true
            mDismissed.set(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val ft: FragmentTransaction? = manager?.beginTransaction()
        ft?.add(this, tag)
        ft?.commitAllowingStateLoss()
    }

    override fun dismiss() {
        //隐藏键盘  --edittext隐藏
        dialog?.window?.currentFocus?.let {
            if (it is EditText) {
                AppUtil.hideSoft(it)
            }
        }
        super.dismissAllowingStateLoss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // With showsDialog off during super.onActivityCreated, the base skips its own dialog
        // setup, which the code below then does instead. Turning it back on lets the base show the
        // dialog in onStart.
        if (showsDialog) showsDialog = false //先禁止再打开 防止重复加载
        super.onActivityCreated(savedInstanceState)
        showsDialog = true

        if (dialog == null) return
        val parent = view
        if (parent != null) {
            // The root view must not already belong to a container before it becomes the dialog's
            // content.
            if (parent.parent != null) {
                throw IllegalStateException("DialogFragment can not be attached to a container view")
            }
            dialog?.setContentView(parent) //replace setcontentview
        }
        activity?.let {
            dialog?.ownerActivity = it
        }

        // The dialog's cancel and dismiss no longer call back into the fragment directly. Instead,
        // dismissal posts DIS_MSG to the handler, which calls dismissAllowingStateLoss.
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)
        val obtainMessage = mHandler?.obtainMessage(DIS_MSG)
        dialog?.setDismissMessage(obtainMessage)


        if (savedInstanceState != null) {
            // Restores the dialog state from the key the base DialogFragment saves it under.
            val dialogState = savedInstanceState.getBundle("android:savedDialogState")
            if (dialogState != null) {
                dialog?.onRestoreInstanceState(dialogState)
            }
        }
        LogUtil.show("生命周期-onActivityCreated", this)
    }

    override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart", this)
    }

    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        LogUtil.show("生命周期-onResume", this)
        // On every resume after the first, the first child of the root (the inflated layout once
        // initRootLayout has run) is detached and re-added at index 0.
        if (!isFirstResume) {
            val view = mView.getChildAt(0)
            mView.removeView(view)
            mView.addView(view, 0)
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        LogUtil.show("生命周期-onPause", this)
    }

    override fun onStop() {
        super.onStop()
        LogUtil.show("生命周期-onStop", this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.show("生命周期-onDestroyView", this)
    }

    /**
     * When true, onDestroy resets the host window alpha changed by setDefaultHeight or
     * setDialogHeight.
     */
    var isClearAlpha = true
    // 函数写法（子类用 setClearAlpha(...) 设置）
    @JvmName("setClearAlphaFun") fun setClearAlpha(isClearAlpha: Boolean) {
        this.isClearAlpha = isClearAlpha
    }

    override fun onDestroy() {
        AppUtil.hideInput(mContext)
        dialog?.window?.currentFocus?.let {
            if (it is EditText) {
                AppUtil.hideSoft(it)
            }
        }
        // A null saved mode is written back as SOFT_INPUT_STATE_UNCHANGED, and a saved UNCHANGED
        // is skipped. Any other value, such as 16 (adjustResize), is written back as it was.
        if (softInputMode == null || softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED) {
            mContext.window?.setSoftInputMode(softInputMode ?: WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
        }
        super.onDestroy()
        // The listener hears onDestroy after the base teardown, but before EventBus unregistration
        // and the alpha reset.
        mOnDismissListener?.onDestroy()
        LogUtil.show("生命周期-onDestroy", this)
        EventBusUtil.unRegister(this)
        if(isClearAlpha){
            // The alpha is reset only when the host is neither finishing nor destroyed.
            if (!mContext.isFinishing) {
                if(!mContext.isDestroyed) {
                    val attributes = mContext.window.attributes
                    attributes.alpha = 1.0f
                    mContext.window.attributes = attributes
                }
            }
        }
        // Drops any DIS_MSG still queued, so the handler cannot dismiss after destruction.
        mHandler?.removeCallbacksAndMessages(null)
    }

    override fun onDetach() {
        super.onDetach()
        LogUtil.show("生命周期-onDetach", this)
    }

    /**
     *  @desc: 软键盘打开
     */
    open fun showKeyBoard(isShow: Boolean, height: Int) {

    }

    /**
     *  @desc: 搜索
     */
    open fun requestSearchData(isFirst: Boolean) {

    }

    /**
     * Gives the EventBus registration in onCreate a subscribing method on the main thread; this
     * body ignores every event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //不能使用protected 且不能private 必须外界可以访问
    fun eventInfo(event: BaseEvent) {

    }
}
