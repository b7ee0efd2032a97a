/*
 * Shows the detail page for one item, loaded by objectId from one of two endpoints picked by
 * entryType, with two banner grids and a comment list below it. onCreate reads the launch extras,
 * and initView then builds the header, the collapse tracking, the banners and the comment pager
 * before initData shows loading, records a view and requests the detail. Each detail response goes
 * to initViewData, which fills the texts and photo grid and binds the like, collect and share
 * buttons to that response object. An AdapterRefreshEvent only re-reads the comment count. The
 * comment dialog's unsent text is kept in content between openings.
 */
package weltevik.hzy.app.zixun

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil

import java.util.concurrent.atomic.AtomicReference

import kotlinx.android.synthetic.main.zixun_activity_zixun_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.common.AppShareDialogFragment
import weltevik.hzy.app.common.WebViewActivity
import weltevik.hzy.app.publish.html.HtmlUtil
import weltevik.hzy.app.util.isNoLoginToLogin
import weltevik.hzy.app.util.requestCollectContent
import weltevik.hzy.app.util.requestLike
import weltevik.hzy.app.video.VideoPlayFragmentActivity
import weltevik.hzy.app.video.comment.CommentListFragment
import weltevik.hzy.app.video.comment.PinglunDialogFragment

/**
 * 资讯、云赢电视 详情
 */
class ZixunDetailActivity : AppBaseActivity() {
    /**
     * Launches the page with objectId, entryType and title as extras; entryType 2 selects the
     * yunyingyongInfo endpoint and share type 5, and any other value selects zixunInfo and share
     * type 1.
     */
    companion object {
        /**
         * @param entryType  0资讯 2云赢电视
         */
        fun newInstance(mContext: BaseActivity, objectId: Int, title: String = "详情", entryType: Int = 0) {
            mContext.startActivity(Intent(mContext, ZixunDetailActivity::class.java)
                    .putExtra("objectId", objectId).putExtra("entryType", entryType).putExtra("title", title))
        }
    }

    /**
     * Hands root_layout to the base class as the view for its empty and loading states.
     */
    override fun getEmptyLayout(): View = root_layout

    override fun getLayoutId(): Int {
        return R.layout.zixun_activity_zixun_detail
    }

    private var title: String = ""
    private var entryType: Int = 0
    private var objectId = 0
    /**
     * True while the app bar is at least partly expanded; it is only flipped and logged, and
     * nothing else reads it.
     */
    private var isExpand = true
    private lateinit var mAdapter: FragmentAdapter

    private var mAdapterBanner1: BaseRecyclerAdapter<KindInfoBean>? = null
    private var mAdapterBanner2: BaseRecyclerAdapter<KindInfoBean>? = null


    /**
     * Pager fragments; initViewpager refills it with exactly one CommentListFragment.
     */
    private val mList = ArrayList<CommentListFragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so the fields hold the launch values before
        // the base setup runs; a missing int extra keeps the field's initial 0.
        title = intent.getStringExtra("title")
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        layout_header.setTitle(title)
        toolbar.setTouchEnable(false)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                LogUtil.show("=======verticalOffset=====$verticalOffset=======appBarLayout.totalScrollRange:${appBarLayout.totalScrollRange}", "offset")
                // Collapsed means the offset has used up the whole scroll range. With
                // totalScrollRange 300, an offset of -300 gives 0, which counts as collapsed,
                // while -120 gives 180, which counts as expanded. The isExpand checks make the log
                // fire only on a change of state.
                if ((appBarLayout.totalScrollRange - Math.abs(verticalOffset)) <= 0) {
                    //完全折叠
                    if (isExpand) {
                        isExpand = false
                        LogUtil.show("完全折叠", "expand")
                    }
                } else {
                    if (!isExpand) {
                        isExpand = true
                        LogUtil.show("展开", "expand")
                    }
                }
            }
        })
        ViewUtil.initCoordinatorRecycler(srl, appBarLayout, false, false)
        // Pull-to-refresh calls only requestData, so refreshing does not post another addViewNum.
        srl.setOnRefreshListener { requestData() }
        layout_header.moreImg.visibility = View.VISIBLE
        layout_header.bianjiImg.visibility = View.VISIBLE
        // moreImg acts as a second collect toggle through the selector drawable, and bianjiImg
        // acts as a share button. Their click listeners are set only in initViewData, so before
        // the first detail response arrives they do nothing.
        layout_header.moreImg.setImageResource(R.drawable.collect_zixun_selector)
        layout_header.bianjiImg.setImageResource(R.drawable.fx_d_1)
        val bannerRecycler1 = recycler_view_banner1
        // Both adapters wrap mListBanner1 and mListBanner2 while those lists are still empty.
        // initBannerDataTemp fills them afterwards and then calls notifyDataSetChanged through
        // these adapter fields.
        mAdapterBanner1 = initMainBannerRecyclerAdapter(bannerRecycler1, mListBanner1, 1)
        val bannerRecycler2 = recycler_view_banner2
        mAdapterBanner2 = initMainBannerRecyclerAdapter(bannerRecycler2, mListBanner2, 1)
        initBannerDataTemp()

        // The pager must be built before any comment can be sent, because the dialog callback
        // forwards new comments to fragmentCommentList, which initViewpager creates.
        initViewpager()
        initData()
        pinglun_text.setOnClickListener { initPinglunDialog() }
    }


    /**
     * Runs on the main thread so it can set comment_num_text; any AdapterRefreshEvent triggers a
     * full detail request, but only the count is taken from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        requestDataRefreshCommentNum()
    }

    private fun initData() {
        showEmptyLoading()
        requestAddViewNum()
        requestData()
    }

    /**
     * Repeats initData's sequence, so each retry posts another view-count call as well.
     */
    override fun retry() {
        showEmptyLoading()
        requestAddViewNum()
        requestData()
    }

    private fun requestAddViewNum() {
        // Fire-and-forget: both the result and any error are ignored.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.addViewNum(objectId, entryType), mContext, this, object : HttpObserver<String>(mContext) {
            override fun error(errorInfo: String?) {
            }

            override fun next(t: BaseResponse<String>) {
            }
        })
    }

    /**
     * 获取详情
     */
    private fun requestData() {
        // Both branches handle the response the same way. nextInfoCommon runs before the null
        // check, so the loading and refresh state ends even when data is null, in which case the
        // views stay unchanged.
        if (entryType == 2) {
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.yunyingyongInfo(objectId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZixunDetailActivity, srl)
                    val data = t.data
                    if (data != null) {
                        initViewData(data)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZixunDetailActivity, errorInfo, srl)
                }
            })
        } else {
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.zixunInfo(objectId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZixunDetailActivity, srl)
                    val data = t.data
                    if (data != null) {
                        initViewData(data)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZixunDetailActivity, errorInfo, srl)
                }
            })
        }
    }

    /**
     * 更新评论数量
     */
    private fun requestDataRefreshCommentNum() {
        // Same endpoint choice as requestData, but the loading state and srl are left alone.
        // Errors leave the previous count text in place.
        if (entryType == 2) {
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.yunyingyongInfo(objectId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    val data = t.data
                    if (data != null) {
                        comment_num_text.text = "${data.commentNum}条评论"
                    }
                }

                override fun error(errorInfo: String?) {
                }
            })
        } else {
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.zixunInfo(objectId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    val data = t.data
                    if (data != null) {
                        comment_num_text.text = "${data.commentNum}条评论"
                    }
                }

                override fun error(errorInfo: String?) {
                }
            })
        }
    }

    private fun initViewData(info: DataInfoBean) {
        // A new photo adapter is built on every detail response, including each pull-to-refresh.
        val photoList = AppUtil.getPhotoRealList(info.photo)
        val recyclerZhuying = recycler_view_zhuying
        initMainPhotoRecyclerAdapter(recyclerZhuying, photoList)
        title_text.text = info.title
        time_text.text = info.createTime.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))
        liulan_text.text = "${info.viewNum}人浏览"
        // Null or empty content is turned into an empty string before HtmlUtil builds the
        // link-aware text.
        content_text.text = HtmlUtil.setTextLinkOpenByWebView(mContext, if (info.content.isNullOrEmpty()) "" else info.content, content_text)
        liulan_text_bot.text = "${info.viewNum}人浏览"
        like_num_text_bot.text = "${info.praiseNum}人喜欢"
        comment_num_text.text = "${info.commentNum}条评论"
        // Any non-zero isPraise or isCollect shows the button as selected.
        dianzan_img.isSelected = info.isPraise != 0
        // Each listener captures this response's info object; a later response rebinds the
        // listeners to the new object. The isFastClick guard drops rapid repeat taps. The mContext
        // hash string passed here is the same value given to CommentListFragment.newInstance.
        dianzan_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestLike(mContext, this, info, entryType, info.id, null, mContext.hashCode().toString(), null, dianzan_img)
        }
        collect_img.isSelected = info.isCollect != 0
        // collect_img and moreImg start from the same flag, and both views are passed to
        // requestCollectContent from either click.
        layout_header.moreImg.isSelected = info.isCollect != 0
        collect_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestCollectContent(mContext, this, info, entryType, info.id, null, mContext.hashCode().toString()
                    , layout_header.moreImg, collect_img)
        }
        layout_header.moreImg.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestCollectContent(mContext, this, info, entryType, info.id, null, mContext.hashCode().toString()
                    , layout_header.moreImg, collect_img)
        }
        fenxiang_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Share type is 5 for entryType 2 and 1 otherwise, the same rule the header share
            // button uses.
            AppShareDialogFragment.newInstance(if (entryType == 2) 5 else 1, info).show(supportFragmentManager, AppShareDialogFragment::class.java.name)
        }
        layout_header.bianjiImg.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppShareDialogFragment.newInstance(if (entryType == 2) 5 else 1, info).show(supportFragmentManager, AppShareDialogFragment::class.java.name)
        }
    }

    private fun initViewpager() {
        mList.clear()
        // The page's mContext hash string goes to the comment list as well. With one page,
        // offscreenPageLimit becomes 1.
        fragmentCommentList = CommentListFragment.newInstance(mContext.hashCode().toString(), objectId, entryType)
        mList.add(fragmentCommentList!!)
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    private var fragmentCommentList: CommentListFragment? = null

    /**
     * 图片列表
     * padding  相对父布局的padding
     */
    private fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<String>, outInfo: DataInfoBean? = null,
                                             width: Int = AppUtil.displayW,
                                             padding: Int = AppUtil.dp2px(10F), radius: Int = StringUtil.dp2px(6F), span: Int = 3)
            : BaseRecyclerAdapter<String> {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(padding, 0, padding, 0)
        // Grid sizing example: if width is 1080 and padding is 30, then contentW is 1020. One
        // photo gives 1020 by 612 with 1 column. Two or four photos give 510 by 510 with 2
        // columns. Any other count, zero included, gives 340 by 340 with 3 columns.
        val contentW = width - 2 * padding
        // The computed sizes are passed to the adapter in these holders rather than as plain ints.
        val photoW = AtomicReference<Int?>(0)
        val photoH = AtomicReference<Int?>(0)
        val recyclerW = when (list.size) {
            1 -> {
                photoW.set(contentW)
                photoH.set((1F * contentW * 0.6F).toInt())
                1
            }
            2 -> {
                photoW.set(contentW / 2)
                photoH.set(contentW / 2)
                2
            }
            4 -> {
                photoW.set(contentW / 2)
                photoH.set(contentW / 2)
                2
            }
            else -> {
                photoW.set(contentW / 3)
                photoH.set(contentW / 3)
                3
            }
        }
        val mAdapter = ZixunDetailActivityInitMainPhotoRecyclerAdapterClosure(this, list, photoW, photoH, radius, R.layout.common_item_photo_list, list)
        val layoutManager = GridLayoutManager(mContext, recyclerW)
        layoutManager.orientation = RecyclerView.VERTICAL
        // A change duration of 0 turns off the cross-fade when an item is rebound.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 点评论
     */
    private fun initPinglunDialog(replyId: Int = 0, contentHint: String = "留下你的精彩评论...") {
        // The dialog opens only when isNoLoginToLogin returns true.
        if (!isNoLoginToLogin(mContext)) {
            return
        }
        if (AppUtil.isFastClick()) {
            return
        }
        // content passes back whatever draft the last dialog left, so reopening shows that text.
        // The one-argument callback stores the new draft, and the five-argument one hands the
        // comment to the list fragment for posting.
        val fragment = PinglunDialogFragment.newInstance(entryType, objectId, replyId, content, contentHint, true)
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                this@ZixunDetailActivity.content = content
            }

            override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {
                fragmentCommentList?.requestAddComment(objectId, replyId, content, ateId, objectType)
            }
        }
        fragment.show(supportFragmentManager, PinglunDialogFragment::class.java.name)
    }

    /**
     * 评论输入框中保留的内容
     */
    private var content = ""
    /**
     * 广告
     */
    private val mListBanner1 = ArrayList<KindInfoBean>()
    private val mListBanner2 = ArrayList<KindInfoBean>()

    /**
     * Puts one placeholder item with a local drawable into each banner list, then refreshes the
     * adapters if they exist.
     */
    private fun initBannerDataTemp() {
        mListBanner1.clear()
        val b1 = KindInfoBean()
        b1.imgResources = R.drawable.banner_temp
        mListBanner1.add(b1)
        mAdapterBanner1?.notifyDataSetChanged()

        mListBanner2.clear()
        val b2 = KindInfoBean()
        b2.imgResources = R.drawable.banner_temp
        mListBanner2.add(b2)
        mAdapterBanner2?.notifyDataSetChanged()
    }

    /**
     * banner
     */
    private fun initMainBannerRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>, spanCount: Int)
            : BaseRecyclerAdapter<KindInfoBean> {
        // The banner grid gets 8dp padding on the top and sides and none at the bottom.
        val padding = AppUtil.dp2px(8F)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(padding, padding, padding, 0)
        val space = AppUtil.dp2px(4F)
        val imgWidth = AppUtil.dp2px(100F)
        val mAdapter = ZixunDetailActivityInitMainBannerRecyclerAdapterClosure(list, imgWidth, space, padding, R.layout.view_item_banner, list)
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Click rule: if urlType is non-zero and url is non-empty, the url plays as a
                // one-item local video list. Otherwise, if skipHtml is set, it opens in
                // WebViewActivity; otherwise nothing happens. For example, urlType 1 with an empty
                // url and skipHtml set opens the web page.
                val info = list[position]
                val urlType = info.urlType
                var isCanJump = false
                if (urlType != 0) {
                    if (!info.url.isNullOrEmpty()) {
                        isCanJump = true
                        val item = DataInfoBean()
                        item.url = info.url
                        // This local list shadows the adapter's list parameter only inside this
                        // branch.
                        val list = ArrayList<DataInfoBean>()
                        list.add(item)
                        // The play request describes a single last page holding one local item,
                        // with every id and position set to 0.
                        val obj = VideoPlayFragmentActivity.VodRequestParamsEvent()
                        obj.listInfo = list
                        obj.entryType = 0
                        obj.isLocalVod = true
                        obj.userId = 0
                        obj.vodId = 0
                        obj.categoryId = 0
                        obj.positionInfo = 0
                        obj.eventType = ""
                        obj.pageNum = 1
                        obj.isLastPage = true
                        VideoPlayFragmentActivity.newInstance(mContext, 0, obj)
                    }
                }
                if (!isCanJump) {
                    if (!info.skipHtml.isNullOrEmpty()) {
                        WebViewActivity.newInstance(mContext, info.skipHtml!!)
                    }
                }
            }
        })
        val layoutManager = GridLayoutManager(mContext, spanCount)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
}
