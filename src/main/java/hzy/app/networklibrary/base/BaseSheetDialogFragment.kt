/*
 * A bottom-sheet dialog fragment base class whose content is inflated on demand into an empty
 * FrameLayout root and wrapped by an EmptyLayout for loading, error and no-data states. onCreate
 * registers with EventBus and builds a weak-reference Handler, and onCreateView forces
 * SOFT_INPUT_ADJUST_NOTHING on the host activity and the dialog. onActivityCreated redoes the
 * dialog setup so the dialog's dismiss message goes through that Handler. onDestroy reverses all
 * of this: it restores the saved soft-input mode, unregisters from EventBus, resets the dimmed
 * window alpha and clears pending messages. Subclasses supply the layout and empty view, call
 * initRootLayout, and place the dialog with setDefaultHeight or setDialogHeight.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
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
 * Fragment基类
 */
abstract class BaseSheetDialogFragment : BottomSheetDialogFragment(), BaseView {

    /**
     * Set in onCreate from the host activity, so the host must be a BaseActivity or the cast
     * throws.
     */
    lateinit var mContext: BaseActivity// 上下文
    // 取值函数写法（子类用 getMContext()）
    @JvmName("getMContextFun") fun getMContext(): BaseActivity = mContext
    /**
     * 根布局
     */
    lateinit var mView: FrameLayout// 根布局
    // 取值函数写法（子类用 getMView()）
    @JvmName("getMViewFun") fun getMView(): FrameLayout = mView
    /**
     * Stays null until initRootLayout runs, so every empty-state call before then does nothing.
     */
    private var mEmptyLayout: EmptyLayout? = null// 空布局
    private var mHandler: BaseHandler? = null// handler
    /**
     * isInitRoot guards initRootLayout against inflating twice; isInitView is set once
     * onCreateView has built the root.
     */
    var isInitRoot: Boolean = false// 是否加载根布局成功
    var isInitView: Boolean = false// 是否初始化根布局
    // 函数写法（子类用 isInitRoot() / isInitView() 读取）
    @JvmName("isInitRootFun") fun isInitRoot(): Boolean = isInitRoot
    @JvmName("isInitViewFun") fun isInitView(): Boolean = isInitView
    private var keywordSearch: String = ""// 关联搜索词
    /**
     * Holds the host window's mode captured in onCreateView, so onDestroy can put it back.
     */
    private var softInputMode: Int? = null
    /**
     * Lets onResume skip its child re-add on the first resume and run it only on later ones.
     */
    private var isFirstResume: Boolean = true
    /**
     * Paging starts at page 1 and is treated as the last page until a subclass says otherwise.
     */
    var pageNum: Int = 1// 默认页标
    // 取值/设值函数写法（子类用 getPageNum() / setPageNum(n) / setLastPage(b)）
    @JvmName("getPageNumFun") fun getPageNum(): Int = pageNum
    @JvmName("setPageNumFun") fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }
    @JvmName("setLastPageFun") fun setLastPage(isLastPage: Boolean) {
        this.isLastPage = isLastPage
    }
    var isLastPage: Boolean = true// 是否最后页
    // 函数写法（子类用 isLastPage() 读取）
    @JvmName("isLastPageFun") fun isLastPage(): Boolean = isLastPage
    // 属性写法（子类用 isUserVisible 读取）
    val isUserVisible: Boolean @JvmName("isUserVisibleValue") get() = isUserVisible()
    /**
     * When true, onDestroy puts the host window alpha back to 1 after setDefaultHeight or
     * setDialogHeight dimmed it to 0.8.
     */
    var isClearAlpha: Boolean = true// 是否清除透明度

    companion object {
        const val DIS_MSG = 2020// 关闭消息
        const val CANCEL_MSG = 2021// 取消消息
    }

    /**
     * 父类弱引用(防止内存泄漏)
     */
    private class BaseHandler(mContext: BaseActivity, instance: BaseSheetDialogFragment) : Handler(Looper.getMainLooper()) {
        /**
         * Weak references let a queued message outlive the fragment and its activity without
         * keeping either in memory.
         */
        private val weakReferenceActivity = WeakReference(mContext)
        private val weakReferenceFragment = WeakReference(instance)
        override fun handleMessage(msg: Message?) {
            val activity = weakReferenceActivity.get()
            val fag = weakReferenceFragment.get()
            // A message is acted on only while both the activity and the fragment are still
            // reachable, and DIS_MSG then dismisses without a state-loss check.
            if (activity != null && fag != null && msg != null) {
                when (msg.what) {
                    DIS_MSG -> fag.dismissAllowingStateLoss()
                    CANCEL_MSG -> {
                    }
                }
            }
        }
    }

    fun emptyLayout(): EmptyLayout? = mEmptyLayout

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("生命周期-setUserVisibleHint:isVisibleToUser:$isVisibleToUser", this)
    }

    /**
     * 结合父Fragment判断是否对用户可见
     */
    open fun isUserVisible(): Boolean = if (parentFragment != null) {
        // Visible only if both hints are true, e.g. parent hint false and own hint true gives
        // false.
        parentFragment!!.userVisibleHint && userVisibleHint
    } else {
        userVisibleHint
    }

    /**
     * 搜索关键词
     */
    open fun setKeyWord(keyword: String?) {
        // A null keyword is stored as an empty string, so getKeyWord never returns null.
        keywordSearch = keyword ?: ""
    }

    open fun getKeyWord(): String {
        return keywordSearch
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        LogUtil.show("生命周期-onAttach",this)
    }

    override fun onAttachFragment(childFragment: Fragment?) {
        super.onAttachFragment(childFragment)
        LogUtil.show("生命周期-onAttachFragment",this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.show("生命周期-onCreate",this)
        // Paired with unRegister in onDestroy; the eventInfo subscriber gives EventBus a
        // @Subscribe method to register.
        EventBusUtil.register(this)// 注册EventBus
        // 无边框样式
        setStyle(STYLE_NO_FRAME, R.style.DialogFragmentStyle)
        mContext = activity!! as BaseActivity
        mHandler = BaseHandler(mContext, this)// 弱引用handler
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        LogUtil.show("生命周期-onCreateView",this)
        // The host's current mode is saved before both windows are set to ADJUST_NOTHING, so the
        // keyboard does not resize or pan them while the sheet is open.
        softInputMode = mContext.window?.attributes?.softInputMode
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // The root starts empty, and the real layout is added later by initRootLayout.
        mView = FrameLayout(mContext)
        isInitView = true
        return mView
    }

    /**
     * 加载根布局
     */
    fun initRootLayout() {
        LogUtil.show("生命周期-initRootLayout执行===isInitRoot:$isInitRoot",this)
        if (isInitRoot) return
        // Inflated with a null parent and then added to mView, so the layout hangs under the
        // FrameLayout root; the EmptyLayout is built from getEmptyLayout and its retry is routed
        // to this fragment's retry.
        LayoutInflater.from(mContext).inflate(getLayoutId(), null).apply {
            mView.addView(this)
            mEmptyLayout = EmptyLayout(mContext, getEmptyLayout(), getRelativeWho())
            mEmptyLayout?.setmRetryListener(object : EmptyLayout.onRetryListener {
                override fun retry() {
                    this@BaseSheetDialogFragment.retry()
                }
            })
            initView(mView)
        }
        isInitRoot = true
    }

    /**
     * 默认底部显示
     */
    fun setDefaultHeight(isShowAlpha: Boolean = true) {
        LogUtil.show("setDefaultHeight===========")
        dialog.window.setWindowAnimations(R.style.AnimToUp)
        val params = dialog.window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        // Full display height with bottom gravity makes the sheet fill the screen from the bottom,
        // and the host window is dimmed to 0.8 alpha.
        params.height = AppUtil.getDisplayH()
        params.gravity = Gravity.BOTTOM
        dialog.window.attributes = params
        if (isShowAlpha) {
            val params1 = mContext.window?.attributes
            params1?.alpha = 0.8f
            mContext.window?.attributes = params1
        }
    }

    /**
     * 设置dialog显示位置
     */
    fun setDialogHeight(gravity: Int = Gravity.BOTTOM, width: Int = -1, styleAnim: Int = R.style.AnimToUp,
                        x: Int = 0, y: Int = 0, isShowAlpha: Boolean = true) {
        LogUtil.show("setDialogHeight=========")
        dialog.window.setWindowAnimations(styleAnim)
        val params = dialog.window.attributes
        // The default width of -1 equals WindowManager.LayoutParams.MATCH_PARENT; the height is
        // left as the window already has it.
        params.width = width
        params.gravity = gravity
        params.x = x
        params.y = y
        dialog.window.attributes = params
        if (isShowAlpha) {
            val params1 = mContext.window?.attributes
            params1?.alpha = 0.8f
            mContext.window?.attributes = params1
        }
    }

    /**
     * 请求搜索
     */
    open fun requestSearchData(isFirst: Boolean) {}

    /**
     * 点击重试
     */
    open fun retry() {}

    /**
     * Each state query returns false when no EmptyLayout exists yet.
     */
    private fun emptyContentVisible(): Boolean = mEmptyLayout?.isShowContent() ?: false

    open fun showEmptyLoading() {
        mEmptyLayout?.showLoading()
    }

    override fun emptyLoadingIsVisible(): Boolean = mEmptyLayout?.isShowLoading() ?: false

    override fun showEmptyContentView() {
        // The content view replaces the loading view only; if another state is already shown, it
        // is left as is.
        if (emptyLoadingIsVisible()) {
            mEmptyLayout?.showContent()
        }
    }

    override fun showEmptyFailView(error: String?, failResource: Int) {
        if (emptyLoadingIsVisible()) {
            // Like showEmptyContentView, this only replaces a loading view; a null error falls
            // back to the unknown-error string resource.
            mEmptyLayout?.showError(failResource, error ?: getString(R.string.weizhi_cuowu_text))
        }
    }

    open fun showEmptyNoDataView(noDataText: String = getString(R.string.no_data_text),
                                 noDataResource: Int = R.drawable.ic_no_data) {
        mEmptyLayout?.showEmpty(noDataResource, noDataText)
    }

    open fun clickBottomRefresh() {}

    /**
     * Dialog确认回调
     */
    interface OnDismissListener {
        fun onConfirmClick() {
        }

        fun onConfirmClick(list: ArrayList<KindInfoBean>) {// 选择分类
        }

        fun onConfirmClick(type: Int) {// 启动作用类型
        }

        fun onConfirmClick(type: Int, info: BaseDataBean) {// 启动作用类型、携带信息
        }

        fun onConfirmClick(info: BaseDataBean) {// 携带信息
        }

        fun onConfirmClick(content: String) {// 携带字符信息
        }

        fun onConfirmClick(content: String, id: Int) {// 携带字符信息、id
        }

        fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {// 携带字符信息、id
        }

        fun onConfirmClick(goodId: Int, goodsAttrId: String, goodsAttrName: String, goodsSpecId: String
                           , goodsSpecName: String, goodsSpecPrice: String) {// 选择规格
        }
    }

    var mOnDismissListener: OnDismissListener? = null
    // 设值函数写法（调用处用 setMOnDismissListener(...)）
    @JvmName("setMOnDismissListenerFun") fun setMOnDismissListener(listener: OnDismissListener?) {
        mOnDismissListener = listener
    }

    /**
     * show Dialog显示
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            // Sets DialogFragment's private mDismissed and mShownByMe flags by reflection to match
            // a normal show, since this method adds the fragment itself; on failure the trace is
            // printed and the add still proceeds.
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed.set(this, false)
            val shownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shownByMe.isAccessible = true
            shownByMe.set(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager?.beginTransaction()
        ft?.add(this, tag)
        // commitAllowingStateLoss does not throw when called after the host has saved its state,
        // unlike commit.
        ft?.commitAllowingStateLoss()
    }

    /**
     * 隐藏软键盘后关闭
     */
    override fun dismiss() {
        // A focused EditText has its keyboard hidden first, then the dialog is dismissed without
        // the state-loss check.
        if (dialog != null && dialog.window != null) {
            val focusView = dialog.window.currentFocus
            if (focusView != null && focusView is EditText) {
                AppUtil.hideSoft(focusView)
            }
        }
        super.dismissAllowingStateLoss()
    }

    /**获取Activity的创建*/
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (showsDialog) {//如果要显示dialog
            // With showsDialog false, the superclass onActivityCreated skips its own dialog setup,
            // which is then done below with this class's choices before the flag is set back.
            showsDialog = false//关闭
        }
        super.onActivityCreated(savedInstanceState)
        showsDialog = true//重新赋值
        if (dialog == null) {
            return
        }
        val view = view
        if (view != null) {
            if (view.parent != null) {
                // The root view must go into the dialog, so a view that already has a parent is
                // rejected.
                throw IllegalStateException("DialogFragment can not be attached to a container view")
            }
            dialog.setContentView(view)
        }
        val activity = activity
        if (activity != null) {
            dialog.setOwnerActivity(activity)
        }
        dialog.setOnCancelListener(null)
        dialog.setOnDismissListener(null)
        // 使用弱引用handler发送关闭消息
        dialog.setDismissMessage(mHandler?.obtainMessage(DIS_MSG))
        if (savedInstanceState != null) {
            // Dialog state saved under the superclass's key is restored, so the dialog keeps its
            // state across recreation.
            val dialogState = savedInstanceState.getBundle("android:savedDialogState")
            if (dialogState != null) {
                dialog.onRestoreInstanceState(dialogState)
            }
        }
        LogUtil.show("生命周期-onActivityCreated",this)
    }

    override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart",this)
    }

    open fun showKeyBoard(isShow: Boolean, height: Int) {}

    override fun onResume() {
        super.onResume()
        LogUtil.show("生命周期-onResume",this)
        // On every resume after the first, the root's first child is removed and added back at
        // index 0.
        if (!isFirstResume) {
            //移除第一个子View后重新添加到原位置
            val last = mView.getChildAt(0)
            mView.removeView(last)
            mView.addView(last, 0)
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        LogUtil.show("生命周期-onPause",this)
    }

    override fun onStop() {
        super.onStop()
        LogUtil.show("生命周期-onStop",this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.show("生命周期-onDestroyView",this)
    }

    override fun onDestroy() {
        AppUtil.hideInput(mContext)
        if (dialog != null && dialog.window != null) {
            val focusView = dialog.window.currentFocus
            if (focusView != null && focusView is EditText) {
                AppUtil.hideSoft(focusView)
            }
        }
        // The saved soft-input mode is restored only if one was captured; null means the host
        // window had no attributes.
        if (softInputMode != null) {
            mContext.window?.setSoftInputMode(softInputMode ?: 0)
        }
        super.onDestroy()
        LogUtil.show("生命周期-onDestroy",this)
        EventBusUtil.unRegister(this)// 反注册EventBus
        // Alpha is reset only while the host activity is neither finishing nor destroyed, so its
        // window is touched only while it is still live.
        if (isClearAlpha && !mContext.isFinishing && !mContext.isDestroyed) {
            val params1 = mContext.window.attributes
            params1.alpha = 1f
            mContext.window.attributes = params1
        }
        // Drops any pending DIS_MSG so that no dismiss runs after the fragment is destroyed.
        mHandler?.removeCallbacksAndMessages(null)// 移除未处理消息
    }

    /**
     * 消息处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaseEvent) {}

    override fun onDetach() {
        super.onDetach()
        LogUtil.show("生命周期-onDetach",this)
    }

    /**
     * 子类实现
     */
    abstract fun getLayoutId(): Int

    abstract fun getEmptyLayout(): View

    abstract fun initView(mView: View)

    /**
     * 获取界面相关Id
     */
    open fun getRelativeWho(): Int {
        // Passed to the EmptyLayout constructor in initRootLayout; subclasses may return another
        // value.
        return 1
    }
}
