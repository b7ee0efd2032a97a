/*
 * Shows an introduction screen as a list of DataInfoBean items, each with a title, its first photo
 * and HTML content. The list comes from one of two sources: a single item handed over beforehand
 * as a sticky JieshaoInfoEvent, or pages fetched from the pingtaijieshao API. newInstance posts
 * the event before starting the activity, and eventInfo stores it in info. requestData then checks
 * info: if it is set, that item is shown alone; if not, a page is requested. Pull-to-refresh,
 * retry and a matching UpdateUserInfoEvent all reload from page 1.
 */
package weltevik.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.content.Intent

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.boli_item_zhuying_content_list.view.*
import kotlinx.android.synthetic.main.main_activity_pingtai_jieshao.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.mine.UpdateUserInfoActivity
import weltevik.hzy.app.publish.html.HtmlUtil

/**
 * 平台介绍
 */
class PingtaijieshaoActivity : AppBaseActivity() {
    private  var  title = ""
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // newInstance always puts the "title" extra, defaulting to 平台介绍, and initView later shows
        // it in the header.
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState)

    }

    companion object {
        /**
         * When info is non-null it is posted as a sticky event before startActivity, so the new
         * activity can still receive it once it subscribes. With null, nothing is posted and the
         * screen loads from the API.
         */
        fun newInstance(mContext: BaseActivity,info: DataInfoBean?, title: String = "平台介绍") {
            info?.run {
                val data = JieshaoInfoEvent()
                data.info = info
                EventBusUtil.postSticky(data)
            }
            mContext.startActivity(Intent(mContext, PingtaijieshaoActivity::class.java).putExtra("title", title))
        }
    }

    /**
     * Carries one item from the caller to the activity.
     */
    class JieshaoInfoEvent {
        var info: DataInfoBean? = null
    }

    /**
     * Being sticky, the last posted JieshaoInfoEvent is delivered on registration even though it
     * was posted before this activity existed. The stored info decides which branch requestData
     * takes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: JieshaoInfoEvent) {
        this.info = event.info
    }

    private var isExpand: Boolean = true

    override fun onStart() {
        super.onStart()
        // Clears every sticky event, not only this type, so a later instance opened without info
        // cannot pick up a stale item.
        EventBusUtil.removeAllSticky()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The adapter holds this same list instance, so every clear or add must be followed by a
     * notify call.
     */
    private val mListZhuying = ArrayList<DataInfoBean>()
    private var mAdapterZhuying: BaseRecyclerAdapter<DataInfoBean>? = null



    override fun initView() {
        layout_header.setTitle(title)
        ViewUtil.initSrlNestScroll(srl, nest_scroll_view, false, false)
        // Pull-to-refresh restarts from page 1.
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })
        mAdapterZhuying = initMainZhuyingRecyclerAdapter(recycler_view_zhuying, mListZhuying)
        initData()
    }


    /**
     * Only events whose eventType equals UpdateUserInfoActivity's class name trigger a reload; all
     * others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        if (event.eventType == UpdateUserInfoActivity::class.java.name) {
            requestData(true)
        }
    }

    private fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    private var info: DataInfoBean? = null
    /**
     * isFrist resets pageNum to 1. With info set, no request is made: nextInfoCommon ends the
     * refresh state and the list is replaced by that single item.
     */
    private fun requestData(isFrist: Boolean) {
        if (isFrist) pageNum = 1
        if (info != null) {
            BaseRequestUtil.nextInfoCommon(mContext, this, srl)
            mListZhuying.clear()
            mListZhuying.add(info!!)
            mAdapterZhuying?.notifyDataSetChanged()
        } else {
            BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.pingtaijieshao(pageNum), mContext, this,
                    object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                        override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                            BaseRequestUtil.nextInfoCommon(mContext, this@PingtaijieshaoActivity, srl)
                            // A response with null data leaves the list unchanged.
                            t.data?.let {
                                initViewData(it)
                            }
                        }

                        override fun error(errorInfo: String?) {
                            BaseRequestUtil.errorInfoCommon(mContext, this@PingtaijieshaoActivity, errorInfo, srl)
                        }
                    })
        }

    }

    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // A response with pageNum 1 or lower replaces the list; later pages are appended.
        val isFirst = if (data.pageNum <= 1) true else false
        // pageNum advances after every successful page, so the first request moves it from 1 to 2.
        pageNum += 1
        isLastPage = data.isIsLastPage
        // Loading more is turned off once the server reports the last page.
        srl.setEnableLoadmore(!isLastPage)
        if (isFirst) mListZhuying.clear()
        // Example: with 10 items already shown and 5 arriving, notifyItemRangeInserted(10, 5)
        // animates only the new rows.
        val startIndex = mListZhuying.size
        mListZhuying.addAll(data.list)
        if (isFirst) {
            mAdapterZhuying?.notifyDataSetChanged()
        } else {
            mAdapterZhuying?.notifyItemRangeInserted(startIndex, data.list.size)
        }
        when {
            // The no-data view appears only when the list is still empty after merging.
            mListZhuying.isEmpty() -> {
                showEmptyNoDataView()
            }
        }

    }

    private fun initMainZhuyingRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Nested scrolling is off, so the list scrolls together with the surrounding
        // nest_scroll_view instead of on its own.
        recyclerView.isNestedScrollingEnabled = false
        // 12dp, applied below as the top margin of each title.
        val pd = AppUtil.dp2px(12.0f)
        val mAdapter: BaseRecyclerAdapter<DataInfoBean> = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.boli_item_zhuying_content_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]

                    itemView.title_text_zhuying.setTextColor(itemView.resources.getColor(R.color.black))

                    itemView.title_text_zhuying.text = info.title
                    viewSetLayoutParamsMarginLinear(itemView.title_text_zhuying, 0, pd, 0, 0)
                    // The title row is hidden when the title is null or empty.
                    itemView.title_text_zhuying.visibility = if (info.title.isNullOrEmpty()) View.GONE else View.VISIBLE
                    itemView.boli_zhuying_layout.visibility = View.GONE
                    itemView.image_vod_tip_zhuying.visibility = View.GONE

                    // Only the first photo is shown; the placeholder is used when there is none.
                    val imageList = AppUtil.getPhotoRealList(info.photo)
                    if (imageList.isNotEmpty()) {
                        itemView.image_boli_zhuying.setImageURLRound(imageList[0])
                    } else {
                        itemView.image_boli_zhuying.setImageURLRound(R.drawable.default_placeholder)
                    }

                    // Null content becomes an empty string before HtmlUtil turns it into linkified
                    // text.
                    val content = if (info.content.isNullOrEmpty()) "" else info.content
                    itemView.content_text_zhuying.text = HtmlUtil.setTextLinkOpenByWebView(mContext, content, itemView.content_text_zhuying)
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                AppUtil.isFastClick()
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // 10dp gray dividers between rows, with none after the last row.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_10)
                .setShowLastLine(false)//是否显示最后一行分割线
                .setColorResource(R.color.gray_eb)
                .build())
        // A zero change duration turns off the crossfade when items are rebound after
        // notifyDataSetChanged.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_pingtai_jieshao

    }
}
