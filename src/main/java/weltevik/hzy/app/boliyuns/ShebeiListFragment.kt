/*
 * Shows a paged, pull-to-refresh list of equipment or material posts, picking the shebeiList or
 * caiLiaoList endpoint from the entryType that newInstance puts in the arguments. The root layout
 * is built only once the fragment is visible. initData then loads page one, unless the fragment is
 * in search mode, where loading waits for requestSearchData. Every load goes through requestData,
 * whose observer hands the page to initViewData; that advances the shared pageNum, turns load-more
 * on or off and updates the adapter over mList. A publish event reloads every page seen so far in
 * one request.
 */
package weltevik.hzy.app.boliyuns

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.ChanpinInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltevik.hzy.app.R
import weltevik.hzy.app.publish.FabuPhotoVodActivity

/**
 * 设备列表
 * 使用时，一定要新建，不要复用（使用适配器的eventType相同，会点赞同步）
 */
class ShebeiListFragment : BaseFragment() {

    /**
     * Set once in onCreate from the arguments; isFromMine and isFromCollect switch both requests
     * to the current user's own or collected items.
     */
    private var isFromMine = false
    private var isFromCollect = false
    /**
     * While true, initData skips the first load; requestSearchData clears it.
     */
    private var isSearch = false

    /**
     * 设备
     */
    private var entryType = ENTRY_TYPE_SHEBEI
    /**
     * Material category filter; a negative value, the newInstance default of -1, sends no
     * category.
     */
    private var cailiaoType = 0

    /**
     * Backing list shared with the adapter; initViewData changes it in place and then notifies
     * mAdapter.
     */
    private val mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            cailiaoType = it.getInt("cailiaoType")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
            isFromMine = it.getBoolean("isFromMine")
            isFromCollect = it.getBoolean("isFromCollect")
        }
    }

    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setBaseRootLayoutColor(R.color.gray_eb)
        // If the fragment is not visible yet, setUserVisibleHint builds the root layout later
        // instead.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Ignores hint changes that arrive before the view is set up; the isInitRoot check keeps
        // the root from being built twice.
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        mView.findViewById<LinearLayout>(R.id.root_layout).setBackgroundColor(mView.resources.getColor(R.color.gray_eb))
        val recyclerView: HeaderRecyclerView = mView.findViewById(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        // Refresh restarts from page 1, while load-more asks for the pageNum that initViewData
        // left.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        // In search mode the list stays empty until requestSearchData is called.
        if (isSearch) return
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * 父类调用
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot()) return
        // Shows the loading placeholder only when nothing is listed yet, so rows already on screen
        // stay visible during a new search.
        if (mList.isEmpty()) {
            showEmptyLoading()
        }
        requestData(isFirst)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun eventInfo(event: FabuPhotoVodActivity.PublishSuccessEvent) {
        if (!isInitRoot()) return
        // Reloads all pages seen so far from page 1 in one request: with pageNum 4, three pages
        // were loaded, so the size is 3*10 = 30; with pageNum 1, maxOf(0,1) gives 10.
        requestData(true, maxOf(pageNum - 1, 1) * 10)
    }

    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        // pageNum holds the next page to request; a first load resets it to 1.
        if (isFirst) {
            pageNum = 1
        }
        if (isShebeiList()) {
            // The entryType filter is dropped for collected lists and for
            // ENTRY_TYPE_SHEBEI_SEARCH. The fourth argument is 0 for mine and 1 for collected, and
            // mine wins if both flags are set. The user id is sent only in those two cases, and an
            // empty keyword becomes null.
            BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().shebeiList(
                    pageNum,
                    pageSize,
                    if (isFromCollect || entryType == ENTRY_TYPE_SHEBEI_SEARCH) null else entryType,
                    when {
                        isFromMine -> 0
                        isFromCollect -> 1
                        else -> null
                    },
                    if (isFromMine || isFromCollect) getUserId(mContext) else null,
                    getKeyWord().ifEmpty { null }),
                    mContext,
                    this,
                    object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {

                        override fun error(errorInfo: String?) {
                            BaseRequestUtil.errorInfoCommon(mContext,
                                    this@ShebeiListFragment,
                                    errorInfo,
                                    mView!!.findViewById(R.id.srl))
                        }

                        override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                            BaseRequestUtil.nextInfoCommon(mContext,
                                    this@ShebeiListFragment,
                                    mView!!.findViewById(R.id.srl))

                            // A response with null data leaves the list unchanged.
                            t.data?.let {
                                initViewData(it)
                            }
                        }
                    })
            return

        }
        // Every entryType that isShebeiList rejects reaches the material endpoint; the category is
        // sent only for a plain list with a non-negative cailiaoType.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().caiLiaoList(
                pageNum,
                pageSize,
                when {
                    isFromMine -> 0
                    isFromCollect -> 1
                    else -> null
                },
                if (isFromMine || isFromCollect) getUserId(mContext) else null,
                if (isFromMine || isFromCollect || cailiaoType < 0) null else cailiaoType,
                getKeyWord().ifEmpty { null }),
                mContext,
                this,
                object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext,
                                this@ShebeiListFragment,
                                errorInfo,
                                mView!!.findViewById(R.id.srl))
                    }

                    override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(mContext,
                                this@ShebeiListFragment,
                                mView!!.findViewById(R.id.srl))

                        t.data?.let {
                            initViewData(it)
                        }
                    }
                })
    }

    @Suppress("SameParameterValue")
    private fun getProductList(json: String?): ArrayList<ChanpinInfo> {
        // Null or empty JSON, a null parse result and any parse exception all give an empty list,
        // never null.
        val productList = ArrayList<ChanpinInfo>()
        if (json.isNullOrEmpty()) {
            return productList
        }
        try {
            val gson = Gson()
            //反序列化
            val productInfoMaps = gson.fromJson<ArrayList<ChanpinInfo>>(json, object : TypeToken<ArrayList<ChanpinInfo>>() {

            }.type)
            if (productInfoMaps == null) {
                return productList
            }
            productList.addAll(productInfoMaps)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return productList
    }

    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // A page whose pageNum is 1 or less replaces the list; later pages append.
        val isFirstPage = data.pageNum <= 1
        // After a first page, the next page is derived from the row count: a 30-row reload gives
        // 30/10+1 = 4, and a 5-row page gives maxOf(0,1)+1 = 2. Otherwise pageNum simply moves one
        // ahead.
        pageNum = if (isFirstPage) maxOf(data.list.size / 10, 1) + 1 else pageNum + 1
        isLastPage = data.isIsLastPage
        // Load-more stays off once the server reports the last page.
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(isLastPage.not())
        if (isFirstPage) {
            mList.clear()
        }
        // The size before appending is where notifyItemRangeInserted starts.
        val size = mList.size

        mList.addAll(data.list)
        if (isFirstPage) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.list.size)
        }

        // Only an empty list after a load shows the no-data view.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    internal fun isShebeiList(): Boolean {
        // Types 0, 1 and 3 count as equipment; ENTRY_TYPE_CAILIAO and any other value take the
        // material path and the material type codes.
        return entryType == ENTRY_TYPE_SHEBEI || entryType == ENTRY_TYPE_SHEBEI_ERSHOU || entryType == ENTRY_TYPE_SHEBEI_SEARCH
    }

    //设备列表，只做tag使用
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // The hash string is different for each fragment instance and is passed to the like and
        // collect requests as their eventType.
        val eventType = hashCode().toString()
        val mAdapter = ShebeiListFragmentInitMainRecyclerAdapterClosure(this, list, eventType, R.layout.boli_item_shebei_list, list).apply {
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    val bean = list[position]
                    // Detail type is 1 for equipment and 4 for material, the same codes the like
                    // and collect handlers send.
                    ShebeiDetailActivity.newInstance(this@ShebeiListFragment.mContext, bean.id, "详情", if (isShebeiList()) 1 else 4)
                }
            })

        }

        val dp2px = AppUtil.dp2px(12f)
        // With a 12dp top padding and clipToPadding off, rows scroll through the gap instead of
        // being cut at it.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, dp2px, 0, 0)
        val layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // A zero change duration keeps rows updated through change notifications from
        // cross-fading.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        // 设置适配器
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    companion object {

        /**
         * Puts every option into the arguments bundle that onCreate reads; when cailiaoType is
         * left out it is -1, so no category filter is sent.
         */
        fun newInstance(entryType: Int, isSearch: Boolean = false, isFromMine: Boolean = false, isFromCollect: Boolean = false, cailiaoType: Int = -1): ShebeiListFragment {
            val fragment = ShebeiListFragment()
            val bundle = Bundle().apply {
                putInt("entryType", entryType)
                putInt("cailiaoType", cailiaoType)
                putBoolean("isSearch", isSearch)
                putBoolean("isFromMine", isFromMine)
                putBoolean("isFromCollect", isFromCollect)
            }
            fragment.arguments = bundle
            return fragment
        }

        const val ENTRY_TYPE_SHEBEI = 0
        const val ENTRY_TYPE_SHEBEI_ERSHOU = 1
        //材料
        const val ENTRY_TYPE_CAILIAO = 2
        const val ENTRY_TYPE_SHEBEI_SEARCH = 3
    }
}
