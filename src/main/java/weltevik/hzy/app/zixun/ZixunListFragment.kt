/*
 * Shows a paged, pull-to-refresh list of DataInfoBean items, where the request depends on
 * entryType and on the isFromMine and isFromCollect flags read from the fragment arguments.
 * requestData picks one of three API calls, and every success handler passes the page to
 * initViewData, which advances pageNum, turns load-more on or off and either replaces or extends
 * mList. A refresh resets pageNum to 1 and clears the list before the request is sent, while
 * load-more reuses the pageNum left by the last successful page. Tapping an item opens the video
 * player if the item has a url, and otherwise opens a detail screen.
 */
package weltevik.hzy.app.zixun

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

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
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import weltevik.hzy.app.R
import weltevik.hzy.app.video.VideoPlayFragmentActivity

class ZixunListFragment : BaseFragment() {

	/**
	 * The same list instance goes to the adapter and to the item click handler, so any change to
	 * it must be followed by an adapter notify call.
	 */
	private val mList = ArrayList<DataInfoBean>()
	private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
	private var isFromCollect = false
	private var isFromMine = false

	/**
	 * This is internal rather than private so the collect click listener can read it.
	 */
	internal var entryType = 0

	// 入口常量
	companion object {
		const val ENTRY_TYPE_REDIAN_ZIXUN = 0
		const val ENTRY_TYPE_REDIAN_GONGSIDONGTAI = 1
		const val ENTRY_TYPE_REDIAN_HANGYEXINWEN = 2
		const val ENTRY_TYPE_REDIAN_ZHENGCEJIEDU = 3
		const val ENTRY_TYPE_GONGYE_ANLI = 4
		const val ENTRY_TYPE_SHENGTAIZHAOMU = 5

		/**
		 * These argument keys must match the keys that onCreate reads back.
		 */
		fun newInstance(entryType: Int, isFromMine: Boolean = false, isFromCollect: Boolean = false): ZixunListFragment {
			val fragment = ZixunListFragment()
			val args = Bundle()
			args.putInt("entryType", entryType)
			args.putBoolean("isFromMine", isFromMine)
			args.putBoolean("isFromCollect", isFromCollect)
			fragment.arguments = args
			return fragment
		}
	}

	override fun getLayoutId(): Int {
		return R.layout.common_fragment_recycler_srl
	}

	override fun getEmptyLayout(): View {
		return mView.findViewById<LinearLayout>(R.id.root_layout)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// If there are no arguments, the defaults stay in place, so entryType remains 0
		// (ENTRY_TYPE_REDIAN_ZIXUN).
		if (arguments != null) {
			isFromCollect = arguments!!.getBoolean("isFromCollect", false)
			isFromMine = arguments!!.getBoolean("isFromMine", false)
			entryType = arguments!!.getInt("entryType", 0)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		setBaseRootLayoutColor(R.color.gray_eb)

		// When the fragment is not visible yet, initRootLayout is left for setUserVisibleHint to
		// call later.
		if (isUserVisible) {
			initRootLayout()
		}

		return mView
	}
	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		super.setUserVisibleHint(isVisibleToUser)
		// The visibility hint can arrive before the view exists, so nothing happens until
		// isInitView is set.
		if (!isInitView) return

		// The isInitRoot check keeps a second visibility change from initialising the root layout
		// again.
		if (isUserVisible && !isInitRoot) {
			initRootLayout()
		}
	}

	override fun initView(mView: View) {
		mView.findViewById<LinearLayout>(R.id.root_layout)
			.setBackgroundColor(mView.resources.getColor(R.color.gray_eb))

		mAdapter = initMainRecyclerAdapter(mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), mList)
		mView.findViewById<SmartRefreshLayout>(R.id.srl)
			.setOnRefreshListener(object : OnRefreshListener {
				override fun onRefresh(refreshLayout: RefreshLayout) {
					requestData(true)
				}
			})
		mView.findViewById<SmartRefreshLayout>(R.id.srl)
			.setOnLoadmoreListener(object : OnLoadmoreListener {
				override fun onLoadmore(refreshLayout: RefreshLayout) {
					requestData(false)
				}
			})
	}

	override fun initData() {
		showEmptyLoading()
		requestData(true)
	}

	override fun retry() {
		showEmptyLoading()
		requestData(true)
	}

	private fun requestData(isFirst: Boolean) {
		if (isFirst) {
			// A refresh starts again from page 1 and empties the list at once, so old rows do not
			// stay on screen while the request is in flight.
			pageNum = 1
			mList.clear()
			mAdapter?.notifyDataSetChanged()
		}

		// For ENTRY_TYPE_SHENGTAIZHAOMU, yunyingyongList is called with 1 as its second argument
		// and with no user filter.
		if (entryType == ENTRY_TYPE_SHENGTAIZHAOMU) {
			BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.yunyingyongList(pageNum, 1), mContext, this@ZixunListFragment,
				object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
					override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
						BaseRequestUtil.nextInfoCommon(mContext, this@ZixunListFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))

						t.data?.let { initViewData(it) }
					}
					override fun error(errorInfo: String?) {
						BaseRequestUtil.errorInfoCommon(mContext, this@ZixunListFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
					}
				})
			return
		} else if (entryType == ENTRY_TYPE_GONGYE_ANLI) {
			// The mode argument is 0 for mine and 1 for collect, and null otherwise, with mine
			// taking priority when both flags are set; the user id is sent only in those two
			// cases.
			BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.yunyingyongList(pageNum, 0, 10,
				if (isFromMine) 0 else if (isFromCollect) 1 else null,
				if (isFromMine || isFromCollect) getUserId(mContext) else null),
				mContext, this@ZixunListFragment,
				object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {

					override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
						BaseRequestUtil.nextInfoCommon(mContext, this@ZixunListFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))

						t.data?.let { initViewData(it) }
					}
					override fun error(errorInfo: String?) {
						BaseRequestUtil.errorInfoCommon(mContext, this@ZixunListFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
					}
				})
			return
		}

		// When isFromCollect is set, entryType is sent as null, so the collected list is not
		// filtered by entry type.
		BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.zixunList(
			if (isFromMine) 0 else if (isFromCollect) 1 else null,
			if (isFromMine || isFromCollect) getUserId(mContext) else null,
			pageNum,
			if (isFromCollect) null else entryType),
			mContext, this@ZixunListFragment, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {

				override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
					BaseRequestUtil.nextInfoCommon(mContext, this@ZixunListFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))

					t.data?.let { initViewData(it) }
				}

				override fun error(errorInfo: String?) {
					BaseRequestUtil.errorInfoCommon(mContext, this@ZixunListFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
				}
			})
	}

	private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
		// Whether to replace or append comes from the page number the server returns, not from
		// isFirst: pageNum 1 replaces the list, while pageNum 3 appends to it.
		val isRefresh = data.pageNum <= 1
		// After a refresh succeeds, pageNum goes from 1 to 2, so the next load-more asks for page
		// 2.
		pageNum++
		isLastPage = data.isIsLastPage

		val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
		srl.setEnableLoadmore(!isLastPage)

		if (isRefresh) mList.clear()
		// The old size is where the inserted range starts: with 10 rows and 10 new ones, positions
		// 10 to 19 are reported as inserted.
		val tempSize = mList.size
		mList.addAll(data.list)
		if (isRefresh) mAdapter?.notifyDataSetChanged()
		else mAdapter?.notifyItemRangeInserted(tempSize, data.list.size)

		// This is checked after the merge, so an empty first page shows the no-data view.
		if (mList.isEmpty()) showEmptyNoDataView()
	}

	// 初始化rv和adapter
	private fun initMainRecyclerAdapter(recyclerView: RecyclerView, mlist: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
		// 以fragment的hashCode作为点赞、收藏的事件标识
		val rvTag = this.hashCode().toString()

		val topMargin = AppUtil.dp2px(12F)
		val itemMargin = AppUtil.dp2px(8F)
		// With clipping turned off, rows scroll through the top padding instead of being cut off
		// at its edge.
		recyclerView.clipToPadding = false
		recyclerView.setPadding(0, topMargin, 0, 0)

		// The closure receives the fragment, the shared list, the item margin, rvTag and the item
		// layout.
		val adapter: BaseRecyclerAdapter<DataInfoBean> =
			ZixunListFragmentInitMainRecyclerAdapterClosure(this@ZixunListFragment, mlist, itemMargin, rvTag, R.layout.zixun_item_zixun_list, mlist)

		adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
			override fun onItemClickListener(pos: Int, holder: RecyclerView.ViewHolder) {
				if (AppUtil.isFastClick()) return
				val bean = mlist[pos]
				if (!bean.url.isNullOrEmpty()) {   // 视频资讯：在视频页与列表中的其他视频一起翻看
					// The video list keeps only items that have a url, and the position is found
					// within that filtered list: in [text, A, text, B], tapping B gives vods [A,
					// B] and position 1.
					val vods = ArrayList(mlist.filter { !it.url.isNullOrEmpty() })
					VideoPlayFragmentActivity.newInstance(mContext, 0, VideoPlayFragmentActivity.VodRequestParamsEvent()
						.apply { listInfo = vods; positionInfo = vods.indexOf(bean); eventType = rvTag })
					return
				}
				when {
					// The detail mode passed is 2 for ENTRY_TYPE_GONGYE_ANLI and 0 for every other
					// entry type.
					entryType == ENTRY_TYPE_SHENGTAIZHAOMU -> ShengtaizmDetailActivity.newInstance(mContext, bean.id, "详情")
					else -> ZixunDetailActivity.newInstance(mContext, bean.id, "详情", if (entryType == ENTRY_TYPE_GONGYE_ANLI) 2 else 0)
				}
			}

			override fun onItemLongClickListener(pos: Int, holder: RecyclerView.ViewHolder) {
				super.onItemLongClickListener(pos, holder)
			}
		})
		val manager = LinearLayoutManager(mContext)
		manager.orientation = LinearLayoutManager.VERTICAL
		// With a change duration of 0, items that are notified as changed update at once instead
		// of cross-fading.
		recyclerView.itemAnimator.changeDuration = 0
		recyclerView.layoutManager = manager
		recyclerView.adapter = adapter
		return adapter
	}

	override fun onDestroy() {
		super.onDestroy()
		ExecutorObj.destroy()
	}

}
