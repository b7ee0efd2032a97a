/*
 * Shows a paged, pull-to-refresh list of DataInfoBean rows and can run an Alipay or WeChat payment
 * for one of them. The arguments written by newInstance are read back in onCreate. The root layout
 * is built only once the fragment is visible, and then initData or requestSearchData calls
 * requestData. requestData sends pageNum, and each response goes to initViewData, which moves
 * pageNum forward and updates mList and the adapter. A payment goes requestPay, dealPay, then
 * paySuccess, which posts PaySuccessEvent; this fragment also receives that event and reloads the
 * rows it already shows.
 */
package weltevik.hzy.app.shouhou

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import weltevik.hzy.app.R
import weltevik.hzy.app.publish.FabuPhotoVodActivity

/**
 * 设备维修、设备升级 或者 工程商 列表
 */
class ShouhouListFragment : BaseFragment() {

    /**
     * The type constants are sent as the list's type parameter for values 0 and 1; any other
     * value, including ENTRY_TYPE_GONGCHENGSHI, takes the gongcsList branch in requestData.
     */
    companion object {
        /**
         * 不同的列表
         */
        //维修商
        const val ENTRY_TYPE_SHEBEIWEIXIU = 0
        //改造厂
        const val ENTRY_TYPE_SHEBEISHENGJI = 1
        //工程商
        const val ENTRY_TYPE_GONGCHENGSHI = 2

        /**
         * Each flag is stored in the arguments Bundle under the same key that onCreate reads, so
         * the values are still there when the fragment is re-created from its arguments.
         */
        fun newInstance(
            entryType: Int,//进来入口的类型
            //isSearch 为true时 不先请求数据 等待搜索时再请求
            //isFromMine 是否为个人中心
            //isFromCollect 是否为收藏列表
            isSearch: Boolean = false,
            isSearchTemp: Boolean = false,
            isFromMine: Boolean = false,
            isFromCollect: Boolean = false
        ): ShouhouListFragment {
            val fragment = ShouhouListFragment()
            val bundle = Bundle().apply {
                putInt("entryType", entryType)
                putBoolean("isSearch", isSearch)
                putBoolean("isFromMine", isFromMine)
                putBoolean("isSearchTemp", isSearchTemp)
                putBoolean("isFromCollect", isFromCollect)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    //加载中的布局
    override fun getEmptyLayout(): View {
        return mView.root_layout
    }


    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    //不同的类型
    internal var entryType = 0
    private var isSearch = false
    internal var isSearchTemp = false
    internal var isFromMine = false
    internal var isFromCollect = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, every field keeps its default: entryType 0 and all flags false.
        arguments?.let {
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
            isSearchTemp = it.getBoolean("isSearchTemp")
            isFromMine = it.getBoolean("isFromMine")
            isFromCollect = it.getBoolean("isFromCollect")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setBaseRootLayoutColor(R.color.gray_eb)
        // If the fragment is not visible yet, setUserVisibleHint builds the root layout later,
        // when it becomes visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    //懒加载 可视区域变化
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can run before onCreateView, so nothing is done until the view
        // exists.
        if (!isInitView()) {
            return
        }
        // The isInitRoot check makes sure the root is built only once, however many times
        // visibility changes.
        if (isUserVisible() && !isInitRoot()) {
            //对用户可见
            initRootLayout()
        }
    }

    override fun retry() {
        //重试
        showEmptyLoading()
        // A retry always reloads from page 1 and replaces the list.
        requestData(true)
    }


    /**
     * 初始化所有控件
     */
    override fun initView(mView: View) {
        mView.root_layout.setBackgroundColor(mView.resources.getColor(R.color.gray_eb))
        // The adapter is given mList itself, so the clear and addAll calls in initViewData show up
        // once the notify calls run.
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener {
            //刷新
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            //加载更多
            requestData(false)
        }
    }


    /**
     * 初始化数据
     */
    override fun initData() {
        // In search mode nothing is requested here; the list stays empty until requestSearchData
        // is called.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    //在activity里进行的搜索
    override fun requestSearchData(isFirst: Boolean) {
        //搜索开始
        isSearch = false
        // isSearch is cleared before this check, so if the root is built later, initData will load
        // data by itself instead of waiting.
        if (!isInitRoot()) {
            //没有创建root界面 后续对用户可见时会自己去请求数据
            return
        }
        //创建了root界面
        if (mList.isEmpty()) {
            // The loading view is shown only when there are no rows, so rows already on screen
            // stay visible while a search reloads.
            showEmptyLoading()
        }
        requestData(isFirst)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FabuPhotoVodActivity.PublishSuccessEvent) {
        //刷新数据
        if (!isInitRoot()) {
            //没有创建root界面 后续对用户可见时会自己去请求数据
            return
        }
        // Reloads every page loaded so far in one request from page 1. For example, after three
        // pages pageNum is 4, so the request asks for 30 rows; when pageNum is 1 or 2, it asks for
        // 10.
        requestData(true, maxOf(pageNum - 1, 1) * 10)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        //支付成功 刷新数据
        if (!isInitRoot()) {
            //没有创建root界面 后续对用户可见时会自己去请求数据
            return
        }
        // paySuccess posts this same event, so a payment made from this fragment also reloads it
        // in the same way.
        requestData(true, maxOf(pageNum - 1, 1) * 10)
    }

    /**
     * 获取数据
     * isFirst 是否是重新获取数据 不是的话 自动在后面增加数据
     * pageSize 是否指定每页显示数据 否则每页显示10个
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        // When isFirst is false, pageNum already points at the next page, because initViewData
        // advanced it.
        if (isFirst) {
            pageNum = 1
        }

        when (entryType) {
            ENTRY_TYPE_SHEBEIWEIXIU, ENTRY_TYPE_SHEBEISHENGJI -> {
                //设备维修 和 设备升级
                val api = BaseRequestUtil.getHttpApi().shouhouList(
                    if (isFromMine || isFromCollect) {
                        // The user id is sent only for the mine or collect lists; the plain list
                        // sends null.
                        getUserId(mContext!!)
                    } else {
                        null
                    },//userId 我的或者收藏进来时需要传这个参数
                    pageNum,
                    if (!isFromCollect) {
                        // The collect list sends no type, so it is not limited to repair or
                        // upgrade entries.
                        entryType//枚举
                    } else {
                        //收藏列表不传类型
                        null
                    },
                    null,
                    pageSize,
                    if (isFromMine) {
                        // The last argument is 0 for the mine list, 1 for the collect list and
                        // null otherwise. If both flags are true, isFromMine is checked first, so
                        // 0 is sent.
                        0
                    } else {
                        if (isFromCollect) {
                            1
                        } else {
                            null
                        }
                    }
                )
                BaseRequestUtil.requestApiPageList(api, mContext!!, this, object :
                    HttpObserver<BasePageInfoBean<DataInfoBean>>(
                        mContext!!
                    ) {
                    override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                        // The shared success handling, which is given the refresh layout, runs
                        // before the data check, so it also runs when data is null.
                        BaseRequestUtil.nextInfoCommon(mContext!!, this@ShouhouListFragment, mView.srl)
                        // A response with null data leaves mList, pageNum and the adapter
                        // unchanged.
                        t.data?.let {
                            initViewData(it)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext!!, this@ShouhouListFragment, errorInfo, mView.srl)
                    }
                })
            }
            else -> {
                //工程商
                val api = BaseRequestUtil.getHttpApi().gongcsList(
                    null,//gongcsId 工程商id
                    pageNum,
                    1,
                    pageSize,
                    if (getKeyWord().isEmpty()) null else getKeyWord()
                )
                // This branch ignores isFromMine and isFromCollect. An empty keyword is sent as
                // null, so no keyword filter is applied.
                BaseRequestUtil.requestApiPageList(api, mContext!!, this, object :
                    HttpObserver<BasePageInfoBean<DataInfoBean>>(
                        mContext!!
                    ) {
                    override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(mContext!!, this@ShouhouListFragment, mView.srl)
                        t.data?.let {
                            initViewData(it)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext!!, this@ShouhouListFragment, errorInfo, mView.srl)
                    }
                })
            }
        }
    }


    /**
     * 赋值字段
     */
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // Any response whose pageNum is 1 or less replaces the list; any later page is added to
        // the end.
        val isRefresh = data.pageNum <= 1//是否是刷新列表
        // After a replace, pageNum is set from how many rows came back. For example, 30 rows gives
        // 30/10 = 3, then 3 + 1 = 4. Both 5 rows and 0 rows give max(0, 1) + 1 = 2. After an added
        // page, pageNum just goes up by one.
        pageNum = if (isRefresh) maxOf(data.list.size / 10, 1) + 1 else pageNum + 1
        isLastPage = data.isIsLastPage
        // Load-more stays off once the server marks the last page, so no request is made past it.
        mView.srl.setEnableLoadmore(!isLastPage)
        if (isRefresh) {
            mList.clear()
        }
        // The old size is taken before addAll, so it becomes the index of the first new row. For
        // example, 20 rows plus 10 new ones are reported as inserted at index 20, count 10.
        var start = mList.size
        mList.addAll(data.list)
        if (isRefresh) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(start, data.list.size)
        }
        // The no-data view is shown only when the whole list is empty, not when a later page comes
        // back empty.
        if (mList.isEmpty()) {
            //变为空布局
            showEmptyNoDataView()
        }
    }


    /**
     * 基础数据 初始化adapter
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * 基础数据结构
     */
    private val mList = ArrayList<DataInfoBean>()

    private fun initMainRecyclerAdapter(
        mRecyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // With clipToPadding off, the 12dp top padding leaves a gap above the first row, but rows
        // still draw inside that area while scrolling.
        val pading = AppUtil.dp2px(12f)
        mRecyclerView.apply {
            clipToPadding = false
            setPadding(0, pading, 0, 0)
        }
        val baseRecyclerAdapter: BaseRecyclerAdapter<DataInfoBean> =
            ShouhouListFragmentInitMainRecyclerAdapterClosure(this, list, R.layout.shouhou_item_shouhou_list, list)
        baseRecyclerAdapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                //item的点击事件
                if (AppUtil.isFastClick()) {
                    return
                }
                // The literal 2 has the value of ENTRY_TYPE_GONGCHENGSHI. Every other entryType
                // opens ShebeiwxDetailActivity and passes entryType along.
                if (entryType != 2) {
                    val bean = list[position]
                    ShebeiwxDetailActivity.newInstance(mContext!!, bean.id, entryType)
                } else {
                    //工程商
                    val bean = list[position]
                    GongcsDetailActivity.newInstance(mContext!!, bean.id)
                }
            }
        })
        mRecyclerView.apply {
            layoutManager = LinearLayoutManager(mContext).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            // Setting the change animation duration to 0 stops changed rows from fading. The !!
            // relies on the RecyclerView's default item animator being present.
            itemAnimator!!.changeDuration = 0
            adapter = baseRecyclerAdapter
        }
        return baseRecyclerAdapter
    }


    override fun onDestroy() {
        super.onDestroy()
        //销毁线程池
        ExecutorObj.destroy()
    }


    /*=======================================================================支付事件================================================================================*/
    /**
     * 请求支付信息
     * objectId 对象id
     * type 类型
     * paymentType = 支付宝，微信   0,1
     */
    internal var paymentType = 1//默认微信支付
    /**
     * paymentType is read when the request is sent and read again in dealPay when the response
     * arrives, so it must not change between the two.
     */
    fun requestPay(objectId: Int, type: Int) {
        mContext!!.showDialogLoading(true)
        val api = BaseRequestUtil.getHttpApi().payLookInfo(objectId, type, paymentType)
        BaseRequestUtil.requestApiString(api, mContext!!, this, object : HttpObserver<String>(mContext!!) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext!!, this@ShouhouListFragment, null, 1)
                // If the response data is null, nothing more happens after the shared success
                // handling.
                t.data?.let { dealPay(it) }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext!!, this@ShouhouListFragment, errorInfo, null, 1)
            }
        })
    }


    /**
     * 处理支付
     * paymentType = 支付宝，微信   0,1
     */
    private fun dealPay(data: String) {
        // The server returns an empty string when no payment step is needed; this is treated as
        // paid without calling either payment SDK.
        if (data.isEmpty()) {
            //为空直接支付成功
            paySuccess()
            return
        }
        when (paymentType) {
            0 -> {
                //支付宝支付
                if (AppUtilJava.checkAliPayInstalled(mContext!!)) {
                    // payV2 blocks the calling thread, so it runs on a new thread, and the result
                    // is passed back to the UI thread. mContext must be an Activity, because of
                    // the cast.
                    val runnable = Runnable {
                        val result = PayTask(mContext as Activity).payV2(data, true)
                        // Only the resultStatus "9000" counts as success; any other value, or a
                        // missing key, shows the failure toast.
                        val success = result["resultStatus"] == "9000"
                        mContext!!.runOnUiThread {
                            if (success) {
                                //支付成功
                                paySuccess()
                            } else {
                                mContext!!.showToast("支付失败")
                            }
                        }
                    }
                    Thread(runnable).start()
                } else {
                    mContext!!.showToast("需要安装支付宝应用")
                }
            }
            1 -> {
                //微信支付
                val APP_ID = "WX_APP_ID_PLACEHOLDER"
                val msgApi =
                    WXAPIFactory.createWXAPI(mContext!!.applicationContext, APP_ID, true)
                // The check runs before any parsing, so if WeChat is not installed the JSON is
                // never read.
                if (msgApi.isWXAppInstalled) {
                    //微信支付
                    val mRunnable =
                        Runnable {
                            msgApi.registerApp(APP_ID)
                            val request = PayReq()
                            // The response must be a JSON object with these six keys. A missing
                            // key makes getString throw, and the request is not sent.
                            val js = JSONObject(data)
                            request.appId = APP_ID
                            request.partnerId = js.getString("partnerid")
                            request.prepayId = js.getString("prepayid")
                            request.nonceStr = js.getString("noncestr")
                            request.timeStamp = js.getString("timestamp")
                            request.packageValue = js.getString("package")
                            request.sign = js.getString("sign")
                            // extData carries the hash code of the context, which eventPay
                            // compares to pick out replies to this request.
                            request.extData =
                                "" + mContext!!.hashCode()
                            LogUtil.show("==req.extData:${request.extData}", "WxPayEvent")
                            msgApi.sendReq(request as BaseReq)
                        }
                    val mThread = Thread(mRunnable)
                    mThread.start()
                } else {
                    mContext!!.showToast("需要安装微信应用")
                }
            }
        }
    }


    fun paySuccess() {
        //支付成功
        mContext!!.showToast("支付成功")
        // The event goes to every subscriber, including this fragment's PaySuccessEvent handler,
        // which then reloads the list.
        EventBusUtil.post(PaySuccessEvent())
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        //微信支付结果
        LogUtil.show(
            "==eventBus.extData:${eventBus.extData}",
            "WxPayEvent"
        )
        // Replies whose extData was not set from this context are dropped, so other screens'
        // payments do not trigger a success here.
        if (eventBus.extData != "" + mContext!!.hashCode()) {
            //别人发送的消息 过滤掉
            return
        }
        //微信支付
        if (eventBus.type != 1) {
            return
        }
        // An errCode of 0 counts as paid, -2 shows a cancel toast, and any other code shows the
        // failure toast.
        if (eventBus.errCode == 0) {
            paySuccess()
        } else if (eventBus.errCode == -2) {
            mContext!!.showToast("取消支付")
        } else {
            mContext!!.showToast("支付失败")
        }
    }
}
