/*
 * Gives subclass fragments a shared base. onCreateView only builds an empty BaseFragmentLayout
 * root and sets the flags; the subclass layout is inflated later, when initRootLayout is called.
 * That call also wires an EmptyLayout, whose loading, content, no-data and error states the show
 * and query methods switch through safe calls. The fragment registers with the event bus in
 * onCreate and unregisters in onDestroy. It also keeps the paging, keyword and bottom-footer state
 * that list subclasses read and write.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.EmptyLayout
import hzy.app.networklibrary.view.FootNoDataLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : android.support.v4.app.Fragment(), BaseView {

    /**
     * Assigned in onCreate by casting the host activity, so reading it earlier throws. A host that
     * is not a BaseActivity fails with a ClassCastException.
     */
    lateinit var mContext: BaseActivity
    // 取值函数写法（子类用 getMContext()）
    @JvmName("getMContextFun") fun getMContext(): BaseActivity = mContext
    /**
     * Reset to false in every onCreateView, so a recreated view inflates its content again on the
     * next initRootLayout call.
     */
    var isInitRoot = false
    /**
     * Becomes true once onCreateView has built mView; it is never set back to false.
     */
    var isInitView = false
    // 函数写法（子类用 isInitRoot() / isInitView() 读取）
    @JvmName("isInitRootFun") fun isInitRoot(): Boolean = isInitRoot
    @JvmName("isInitViewFun") fun isInitView(): Boolean = isInitView
    lateinit var mView: FrameLayout
    // 取值函数写法（子类用 getMView()）
    @JvmName("getMViewFun") fun getMView(): FrameLayout = mView

    abstract fun initView(mView: View)

    abstract fun initData()

    abstract fun getLayoutId(): Int

    abstract fun getEmptyLayout(): View

    /**
     * Stays null until initRootLayout runs. Until then, every show method does nothing and every
     * visibility query returns false.
     */
    private var mEmptyLayout: EmptyLayout? = null

    fun emptyLayout(): EmptyLayout? {
        return mEmptyLayout
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.show("生命周期-onHiddenChanged:hidden:$hidden", this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("生命周期-setUserVisibleHint:isVisibleToUser:$isVisibleToUser", this)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        LogUtil.show("生命周期-onAttach", this)
    }

    override fun onAttachFragment(childFragment: android.support.v4.app.Fragment?) {
        super.onAttachFragment(childFragment)
        LogUtil.show("生命周期-onAttachFragment", this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.show("生命周期-onCreate", this)
        EventBusUtil.register(this)
        // The !! throws if the fragment has no host activity at this point.
        mContext = activity!! as BaseActivity
    }

    fun setBaseRootLayoutColor(@ColorRes color: Int) {
        // Guards against touching the lateinit mView before onCreateView, which would throw.
        if (isInitView) {
            if (mView is BaseFragmentLayout) {
                (mView as BaseFragmentLayout).setRootLayoutColor(color)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.show("生命周期-onCreateView", this)
        // A new root is made for each view creation, and no content is inflated yet.
        mView = BaseFragmentLayout(mContext)
        isInitRoot = false
        isInitView = true
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.show("生命周期-onViewCreated", this)
    }

    //Fragment是否可见
    open fun isUserVisible(): Boolean {
        val parentFragment = parentFragment
        //有父容器时，需父容器（及祖父容器）与本容器都可见
        val bool: Boolean = if (parentFragment != null) {
            val grandParentFragment = parentFragment.parentFragment
            if (grandParentFragment != null) {
                grandParentFragment.userVisibleHint && parentFragment.userVisibleHint && userVisibleHint
            } else {
                parentFragment.userVisibleHint && userVisibleHint
            }
        } else {
            //无父容器 获取本容器可见性
            userVisibleHint
        }
        LogUtil.show("生命周期-isUserVisible:$bool", this)
        return bool
    }

    open fun isDisallowGeoLocation(): Boolean {
        return false
    }

    /**
     * A null keyword is stored as an empty string, so getKeyWord never returns null.
     */
    private var keywordSearch: String = ""

    open fun setKeyWord(keyword: String?) {
        keywordSearch = keyword ?: ""
    }

    open fun getKeyWord(): String {
        return keywordSearch
    }

    /**
     * 参与列表刷新对象代号
     */
    open fun getRelativeWho(): Int {
        return 1
    }

    /**
     * 初始化父布局
     */
    fun initRootLayout() {
        LogUtil.show("生命周期-initRootLayout执行===isInitRoot:$isInitRoot", this)
        // Returning early means the content is inflated at most once per created view.
        if (isInitRoot) {
            return
        }
        mView.removeAllViews()
        // Inflating with a null parent drops the layout_* attributes on the layout's root element.
        // addView then gives it the FrameLayout's default params.
        val view = LayoutInflater.from(mContext).inflate(getLayoutId(), null)
        mView.addView(view)
        mEmptyLayout = EmptyLayout(mContext, getEmptyLayout(), getRelativeWho())
        mEmptyLayout?.setmRetryListener(object : EmptyLayout.onRetryListener {
            override fun retry() {
                this@BaseFragment.retry()
            }
        })
        // initView runs before the flag is set and initData runs after it. A nested initRootLayout
        // call from initData therefore returns at once. If initView throws, the flag stays false
        // and the next call starts over.
        initView(mView)
        isInitRoot = true
        initData()
    }

    open fun retry() {
    }

    open fun refreshData() {
    }

    open fun requestSearchData(isFirst: Boolean) {
    }

    open fun clickBottomRefresh() {
    }

    open fun showEmptyLoading() {
        mEmptyLayout?.showLoading()
    }

    override fun emptyLoadingIsVisible(): Boolean {
        return mEmptyLayout?.isShowLoading() ?: false
    }

    fun emptyContentVisible(): Boolean {
        return mEmptyLayout?.isShowContent() ?: false
    }

    fun emptyNoDataVisible(): Boolean {
        return mEmptyLayout?.isShowEmpty() ?: false
    }

    override fun showEmptyContentView() {
        // Content replaces only the loading state. A no-data or error screen already shown stays
        // in place.
        if (emptyLoadingIsVisible()) {
            mEmptyLayout?.showContent()
        }
    }

    /**
     * Unlike the content and fail methods, this one switches state whatever is currently shown.
     */
    open fun showEmptyNoDataView(noDataText: String = getString(R.string.no_data_text), noDataResource: Int = R.drawable.ic_no_data) {
        mEmptyLayout?.showEmpty(noDataResource, noDataText)
    }

    override fun showEmptyFailView(error: String?, failResource: Int) {
        // The error view is shown only over loading. A null message falls back to a string
        // resource.
        if (emptyLoadingIsVisible()) {
            mEmptyLayout?.showError(failResource, error
                    ?: getString(R.string.weizhi_cuowu_text))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtil.show("生命周期-onActivityCreated", this)
    }

    override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart", this)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.show("生命周期-onResume", this)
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

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.show("生命周期-onDestroy", this)
        // Pairs with the registration in onCreate, so the subscription spans the fragment's whole
        // life, not just its view's.
        EventBusUtil.unRegister(this)
    }

    override fun onDetach() {
        super.onDetach()
        LogUtil.show("生命周期-onDetach", this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaseEvent) {
    }

    /**
     * Paging starts at page 1, and isLastPage starts as true until a subclass sets it.
     */
    var pageNum = 1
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

    //获取底部无数据提示布局
    private var mViewBottom: View? = null

    fun getViewBottom(): View {
        // Created lazily once and then reused. Every call returns the same view instance, which
        // can have only one parent at a time.
        if(mViewBottom == null){
            mViewBottom = FootNoDataLayout(mContext)
        }
        return mViewBottom!!
    }

}
