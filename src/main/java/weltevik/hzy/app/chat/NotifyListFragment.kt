/*
 * Shows a paged list of notifications for one entry type, with pull-to-refresh, load-more and
 * delete on long press. The root layout is built lazily: onCreateView, setUserVisibleHint and
 * onHiddenChanged each call initRootLayout only once the fragment is visible and the root is not
 * yet initialized. initView wires the adapter and refresh listeners, while initData and retry load
 * page 1. Each response goes through initViewData, which either replaces or extends mListKind
 * using the inherited pageNum and isLastPage fields. A confirmed delete removes the row locally
 * and rebinds the whole list 500 ms later.
 */
package weltevik.hzy.app.chat

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.finishSrl
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import weltevik.hzy.app.R
import weltevik.hzy.app.common.AppTipDialogFragment

/**
 * 说明：通知列表
 */
class NotifyListFragment : BaseFragment() {

    /**
     * Category sent with every list request; read from the "entryType" argument in onCreate and
     * left at 0 when no arguments were set.
     */
    private var entryType: Int = 0
    /**
     * The adapter is built on this same list instance and reads list[position] when binding, so
     * every change here must be made in place and followed by a notify call.
     */
    private val mListKind = arrayListOf<NotifyListInfoBean>()
    private var mAdapterKind: BaseRecyclerAdapter<NotifyListInfoBean>? = null//通知列表

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            entryType = arguments.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root now only if the fragment is already visible; otherwise one of the
        // visibility callbacks below builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before isInitView() reports true are ignored, leaving the
        // first build to onCreateView.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        // Same guard as setUserVisibleHint, for show and hide transactions rather than pager
        // visibility.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        mView.findViewById<LinearLayout>(R.id.root_layout).setBackgroundColor(mView.resources.getColor(R.color.gray_f5))
        val mRecyclerView = mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
        mAdapterKind = initMainKindRecyclerAdapter(mRecyclerView, mListKind)
        // A refresh restarts at page 1, while load-more continues from whatever pageNum
        // initViewData left behind.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        // Shows the loading placeholder, then asks for the first page; retry does the same after a
        // failure.
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    //加载分页数据

    private fun requestData(isFirst: Boolean) {
        // Only a refresh resets pageNum, so a load-more request uses the page after the last one
        // received.
        if (isFirst) pageNum = 1
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().notifyList(pageNum, entryType), mContext, this,
                object : HttpObserver<BasePageInfoBean<NotifyListInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<BasePageInfoBean<NotifyListInfoBean>>) {
                        // The shared completion step runs before the data is read, and a response
                        // with null data leaves the list unchanged.
                        BaseRequestUtil.nextInfoCommon(mContext, this@NotifyListFragment, mView.findViewById(R.id.srl))
                        t.data?.let { initViewData(it) }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@NotifyListFragment, errorInfo, mView.findViewById(R.id.srl))
                    }
                })
    }

    /**
     * 加载分页数据
     */
    private fun initViewData(data: BasePageInfoBean<NotifyListInfoBean>) {
        //处理请求分页数据处理
        val isFirst = data.pageNum <= 1
        // isFirst comes from the page number the server returned, not from the request flag. For
        // example, a refresh sends page 1, the reply has pageNum 1, the list is cleared and
        // pageNum becomes 2 for the next load-more.
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more is switched off once the server marks the last page and is re-enabled by any
        // later response that is not the last page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        if (isFirst) {
            mListKind.clear()
        }
        // With 10 rows already shown and 10 more arriving, startIndex is 10 and rows 10 to 19 are
        // reported as inserted.
        val startIndex = mListKind.size
        mListKind.addAll(data.list)
        if (isFirst) {
            mAdapterKind?.notifyDataSetChanged()
        } else {
            mAdapterKind?.notifyItemRangeInserted(startIndex, data.list.size)
        }
        //判断是否分页加载数据为空
        if (mListKind.isEmpty()) {
            // After an append the list is only empty if the first page itself had no items.
            showEmptyNoDataView()
        }
    }

    //初始化列表适配器
    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<NotifyListInfoBean>): BaseRecyclerAdapter<NotifyListInfoBean> {
        // Adds 6 dp of padding above and below the list.
        val dp = AppUtil.dp2px(6f)
        recyclerView.setPadding(0, dp, 0, dp)
        val adapter =
                object : BaseRecyclerAdapter<NotifyListInfoBean>(R.layout.chat_item_notify_list, list) {
                    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                        return MainViewHolder(view)
                    }

                    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                        if (holder is MainViewHolder) {
                            val itemView = holder.itemView
                            val info = list[position]
                            itemView.findViewById<TextViewApp>(R.id.time_text).text = info.createTime.toSumTime2()
                            itemView.findViewById<TextViewApp>(R.id.title_text).text =
                                    if (info.title.isNullOrEmpty()) "系统通知" else info.title
                            itemView.findViewById<TextViewApp>(R.id.content_text).text = info.content
                        }
                    }
                }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                AppUtil.isFastClick()
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // The item and its position are captured at press time, and both are used after
                // the user confirms.
                val info = list[position]
                val tipDialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
                tipDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        requestDeleteData(info, position)
                    }
                })
                tipDialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.getItemAnimator()
        // Change animations run with zero duration.
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        adapter.isLongClick = true
        recyclerView.adapter = adapter
        return adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls destroy on ExecutorObj, the same object used to schedule the delayed rebind after
        // a deletion.
        ExecutorObj.destroy()
    }

    //请求删除
    private fun requestDeleteData(info: NotifyListInfoBean, position: Int) {
        // The id is sent as a string. On success the row at the captured position is removed. On
        // error the common handler runs without a refresh layout.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteNotify(info.id.toString()), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) = requestDeleteDataNext(position)

            override fun error(errorInfo: String?) = BaseRequestUtil.errorInfoCommon(mContext, this@NotifyListFragment, errorInfo, null, 1)
        })
    }

    private fun requestDeleteDataNext(position: Int) {
        // Removes by the position captured at long-press time, so the list must not have been
        // reloaded while the dialog was open.
        mListKind.removeAt(position)
        mAdapterKind?.notifyItemRemoved(position)
        if (mListKind.isEmpty()) {
            showEmptyNoDataView()
        }
        // After 500 ms every row is rebound against the shortened list, so the positions used by
        // later binds and clicks match the data again.
        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapterKind?.notifyDataSetChanged()
            }
        })
    }

    //实例化获得对象
    companion object {
        /**
         * Stores entryType in the fragment arguments, where onCreate reads it back.
         */
        fun newInstance(entryType: Int): NotifyListFragment {
            val fragment = NotifyListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The views looked up above by id (root_layout, recycler_view and srl) come from this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

}
