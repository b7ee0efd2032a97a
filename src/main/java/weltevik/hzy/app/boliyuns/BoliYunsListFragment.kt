/*
 * Loads pages of DataInfoBean items from the boliyunsList API and shows them in a vertical
 * RecyclerView inside a SmartRefreshLayout, where pull-down reloads page 1 and pull-up loads the
 * next page. The filters come from the newInstance arguments, read back in onCreate, and the root
 * layout is built only when the fragment is visible; initView then wires the adapter and both
 * refresh listeners. Every load goes through requestData, and its response lands in initViewData,
 * which updates pageNum, isLastPage, mList and the adapter together. requestSearchData,
 * requestDataByAddress and requestDataByCategoryIdChild change the query and reload, but only
 * after the root is initialized.
 */
package weltevik.hzy.app.boliyuns

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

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
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import weltevik.hzy.app.R

/**
 * 玻璃云商
 */
class BoliYunsListFragment : BaseFragment() {
    companion object {
        const val ENTRY_TYPE_BOLIYUNS = 0

        /**
         * Stores every filter in the arguments; the default -1 for a category id means no category
         * filter, because requestData sends null for negative ids.
         */
        fun newInstance(
            entryType: Int,
            isSearch: Boolean = false,
            isFromMine: Boolean = false,
            isFromCollect: Boolean = false,
            categoryId: Int = -1,
            categoryIdChild: Int = -1
        ): BoliYunsListFragment {
            val fragment = BoliYunsListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType",entryType)
            bundle.putInt("categoryId", categoryId)
            bundle.putInt("categoryIdChild", categoryIdChild)
            bundle.putBoolean("isSearch", isSearch)
            bundle.putBoolean("isFromMine", isFromMine)
            bundle.putBoolean("isFromCollect", isFromCollect)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Created in initView and null until then, so initViewData reaches it only through safe calls.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Shared with the adapter and the row click listener; in this class only initViewData writes
     * it, clearing it for a first page and appending otherwise.
     */
    private val mList = arrayListOf<DataInfoBean>()

    private var categoryId = 0
    private var categoryIdChild = 0
    private var isFromMine = false
    private var isFromCollect = false
    private var isSearch = false
    private var entryType = 0
    /**
     * An empty string means no address filter; only requestDataByAddress sets it.
     */
    private var address = ""

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back the values from newInstance; a key missing from the bundle reads as 0 or
        // false, not -1.
        arguments?.let {
            categoryIdChild = it.getInt("categoryIdChild")
            categoryId = it.getInt("categoryId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
            isFromMine = it.getBoolean("isFromMine")
            isFromCollect = it.getBoolean("isFromCollect")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        setBaseRootLayoutColor(R.color.gray_eb)

        // Builds the content now only if the fragment is already visible; otherwise
        // setUserVisibleHint builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }

        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Nothing can be built before the view exists, and the isInitRoot check keeps
        // initRootLayout from running a second time.
        if (!isInitView()) return

        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {

        //设置root背景颜色
        mView.findViewById<LinearLayout>(R.id.root_layout).setBackgroundColor(mView.resources.getColor(R.color.gray_eb))

        mAdapter = initMainRecyclerAdapter(mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), mList)

        // Pull-down always restarts at page 1, while pull-up requests the current pageNum, which
        // initViewData has already moved past the last loaded page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }

        })

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }

        })
    }

    override fun initData() {
        // Search instances stay empty here and load only once requestSearchData is called.
        if (!isSearch) {
            showEmptyLoading()

            requestData(true)
        }
    }

    /**
     * Always restarts at page 1 behind the loading view.
     */
    override fun retry() {
        showEmptyLoading()

        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        // Clears the flag so that a later initData also loads instead of skipping.
        isSearch = false

        if (!isInitRoot()) return

        // The loading view appears only when nothing is shown; otherwise the current rows stay
        // until the response replaces them.
        if (mList.isEmpty()) {
            showEmptyLoading()
        }

        requestData(isFirst)
    }

    /**
     * 根据地址
     */
    fun requestDataByAddress(address: String) {
        // Returns before the address is stored, so an address given before the root exists is not
        // used by later loads.
        if (!isInitRoot()) return

        this.address = address

        if (mList.isEmpty()) {
            showEmptyLoading()
        }

        requestData(true)
    }

    /**
     * 根据二级分类id进行查询
     */
    fun requestDataByCategoryIdChild(categoryIdChild: Int) {

        LogUtil.show("requestDataByCategoryIdChild==isInitRoot：${isInitRoot()}", "玻璃云商")

        // As with the address, a child category id given before the root exists is dropped, not
        // kept.
        if (!isInitRoot()) return

        this.categoryIdChild = categoryIdChild

        if (mList.isEmpty()) {
            showEmptyLoading()
        }

        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        // Page 1 resets paging; otherwise pageNum is whatever the previous response advanced it
        // to.
        if (isFirst) {
            setPageNum(1)
        }

        LogUtil.show("requestData==", "玻璃云商")


        // The first two arguments pick the owner mode: mine sends 0 and the user id, collect sends
        // 1 and the user id, and otherwise both are null, with mine taking precedence if both
        // flags are set. Page size is fixed at 10, and negative category ids, an empty keyword and
        // an empty address are sent as null; for example, categoryId -1 with categoryIdChild 5
        // sends null and 5.
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().boliyunsList(
                if (isFromMine) {
                    0
                } else if (isFromCollect) {
                    1
                } else {
                    null
                },
                if (isFromMine) {
                    getUserId(mContext)
                } else if (isFromCollect) {
                    getUserId(mContext)
                } else {
                    null
                },
                pageNum,
                null,
                10,
                if (categoryId < 0) null else categoryId,
                if (categoryIdChild < 0) null else categoryIdChild,
                if (getKeyWord().isEmpty()) null else getKeyWord(),
                if (address.isEmpty()) null else address
            ), mContext, this@BoliYunsListFragment, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                override fun error(errorInfo: String?) {
                    // Error handling is delegated to errorInfoCommon with this fragment and the
                    // srl layout.
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@BoliYunsListFragment,
                        errorInfo,
                        mView.findViewById(R.id.srl)
                    )
                }

                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    // A response with null data still goes through the shared helper but changes
                    // neither the list nor the paging.
                    BaseRequestUtil.nextInfoCommon(
                        mContext, this@BoliYunsListFragment, mView.findViewById(R.id.srl)
                    )

                    val bean = t.data
                    if (bean != null) {
                        initViewData(bean)
                    }
                }

            })




    }

    /**
     * Parses a JSON array of ChanpinInfo into a new list; null, empty or malformed input yields an
     * empty list, and a parse exception is only printed.
     */
    internal fun getProductList(productList: String?): ArrayList<ChanpinInfo> {
        val list: ArrayList<ChanpinInfo> = arrayListOf()
        if (!productList.isNullOrEmpty()) {
            try {
                val listNew = Gson().fromJson<ArrayList<ChanpinInfo>>(productList,
                    object : TypeToken<ArrayList<ChanpinInfo>>() {
                    }.type
                )
                listNew?.let {
                    list.addAll(listNew)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return list
    }

    /**
     * Whether this is a first page comes from the pageNum in the response, not from the request.
     * Example: with 10 rows shown, a page-2 response of 10 rows gives oldSize 10, appends rows 10
     * to 19, calls notifyItemRangeInserted(10, 10) and moves pageNum from 2 to 3.
     */
    private fun initViewData(bean: BasePageInfoBean<DataInfoBean>) {
        val oldSize = mList.size

        val isFirstPage = bean.pageNum <= 1

        pageNum += 1
        isLastPage = bean.isIsLastPage

        // Disables pull-up once the server reports the last page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)

        if (isFirstPage) {
            mList.clear()
        }

        for (value in bean.list) {
            mList.add(value)
        }

        // A first page may replace any number of rows, so the whole list is redrawn; later pages
        // only insert at the old end.
        if (isFirstPage) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(oldSize, bean.list.size)
        }

        // Shows the no-data view only when nothing is loaded at all.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    private fun initMainRecyclerAdapter(
        mainRecycler: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Derived from this fragment's hash code and handed to the adapter, from which the like
        // listener forwards it to requestLike.
        val eventType = hashCode().toString()

        val dp12 = AppUtil.dp2px(12f)
        // The first row starts 12dp below the top, and rows scroll through that padding instead of
        // being clipped at it.
        mainRecycler.clipToPadding = false
        mainRecycler.setPadding(0, dp12, 0, 0)

        // Besides the list, which is passed twice, the adapter holds this fragment and eventType;
        // the phone and like listeners read both back from it.
        val adapter = BoliYunsListFragmentInitMainRecyclerAdapterClosure(this, list, eventType, R.layout.boli_item_boliyuns_list, list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Rapid repeat taps are dropped; otherwise the tapped row's id opens the detail
                // screen.
                if (AppUtil.isFastClick()) return

                val info = list[position]

                BoliyunshangDetailActivity.newInstance(
                    mContext, info.id
                )
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        val animator: RecyclerView.ItemAnimator = mainRecycler.itemAnimator
        // A zero change duration makes item change updates show without a cross-fade.
        animator.changeDuration = 0
        mainRecycler.layoutManager = manager
        mainRecycler.adapter = adapter

        return adapter
    }

    /**
     * Sets up a horizontal strip that shows each ChanpinInfo's first real photo, or the
     * placeholder when it has none.
     */
    internal fun initMainPhotoRecyclerAdapter(
        mainRecycler: RecyclerView,
        list: ArrayList<ChanpinInfo>
    ): BaseRecyclerAdapter<ChanpinInfo> {
        val adapter = object : BaseRecyclerAdapter<ChanpinInfo>(R.layout.boli_item_zhuying_photo_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView

                    val info = list[position]

                    val photoList = AppUtil.getPhotoRealList(info.photo)
                    if (photoList.isNotEmpty()) {
                        itemView.findViewById<ImageView>(R.id.image_boli_zhuying).setImageURLRound(
                            photoList[0]
                        )
                    } else {
                        itemView.findViewById<ImageView>(R.id.image_boli_zhuying).setImageURLRound(
                            R.drawable.default_placeholder
                        )
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        val animator: RecyclerView.ItemAnimator = mainRecycler.itemAnimator
        animator.changeDuration = 0
        mainRecycler.layoutManager = manager
        mainRecycler.adapter = adapter

        return adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

}
