/*
 * Shows the detail page for one device or material item, chosen by entryType, with a photo banner,
 * contact details, like, collect and share controls, and a one-page comment list. Launch extras
 * are read in onCreate, then initView sizes the banner, wires the collapsing app bar and
 * pull-to-refresh, builds the comment pager and starts loading. requestAddViewNum and requestData
 * fire together, and each successful detail response goes through initViewData, which fills every
 * view and rebinds every click listener from that response. Comment changes arrive as
 * AdapterRefreshEvent and only refresh the comment count; deleting a post owned by the current
 * user posts PublishSuccessEvent and closes the page.
 */
package weltevik.hzy.app.boliyuns

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.view.View
import android.widget.FrameLayout

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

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
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.clickSinglePhoto
import hzy.app.networklibrary.view.LayoutBanner

import java.util.ArrayList

import kotlinx.android.synthetic.main.boli_activity_shebei_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.common.AppShareDialogFragment
import weltevik.hzy.app.publish.FabuPhotoVodActivity
import weltevik.hzy.app.util.isNoLoginToLogin
import weltevik.hzy.app.util.requestLike
import weltevik.hzy.app.util.requestCollectContent
import weltevik.hzy.app.video.comment.CommentListFragment
import weltevik.hzy.app.video.comment.PinglunDialogFragment

/**
 * 设备详情
 */
class ShebeiDetailActivity : AppBaseActivity() {
    /**
     * Id of the item being shown; sent with every detail, view-count, comment and delete request.
     */
    private var objectId = 0
    private var title: String = ""
    /**
     * Every branch in this class tests entryType == 1 for devices, so any other value, including
     * the default 0, is handled as a material.
     */
    internal var entryType = 0 //1：设备 其他：材料
    /**
     * Lets onResume skip restarting the banner on the first resume after creation.
     */
    private var isFirstResume = true
    private var heightBanner = 0
    private var widthBanner = 0
    /**
     * Starts true because the app bar is expanded when the page opens; the offset listener flips
     * it only on a real change of state.
     */
    private var isExpand = true
    /**
     * Banner entries rebuilt from the photo list on each detail response; bannerClick also reads
     * it to map pages to preview images.
     */
    private val mListBanner = ArrayList<KindInfoBean>()
    private val mList = ArrayList<CommentListFragment>()
    /**
     * Kept so the comment dialog can hand new comments to the list that displays them.
     */
    internal var fragmentCommentList: CommentListFragment? = null
    private lateinit var mAdapter: FragmentAdapter

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.boli_activity_shebei_detail
    }

    /**
     * Extras are read before super.onCreate, so any setup the base class runs during that call
     * already sees title, entryType and objectId. newInstance always supplies a title, defaulting
     * to 详情.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The banner's timer is cancelled in onPause and onDestroy, so it is restarted here only
        // when the page comes back after the first resume.
        if (!isFirstResume) {
            layout_banner.postRunnable()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        layout_banner.cancelRunnable()
    }

    override fun onDestroy() {
        super.onDestroy()
        layout_banner.cancelRunnable()
    }

    override fun initView() {
        layout_header.setTitle(title)
        widthBanner = AppUtil.getDisplayW()
        // Keeps the banner at a 1.4:1 ratio of screen width; for example a width of 1080 gives
        // 1080 / 1.4 = 771.43, truncated to a height of 771.
        heightBanner = (widthBanner / 1.4f).toInt()
        layout_banner.viewSetLayoutParamsWh(widthBanner, heightBanner)
        toolbar.setTouchEnable(false)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                LogUtil.show("=======verticalOffset=====" + verticalOffset + "=======appBarLayout.totalScrollRange:" + appBarLayout.totalScrollRange, "offset")
                // With verticalOffset negative while collapsing, the bar counts as fully collapsed
                // once the offset magnitude reaches totalScrollRange; for example a range of 600
                // and an offset of -600 give 0.
                if (appBarLayout.totalScrollRange - Math.abs(verticalOffset) <= 0) {
                    // The early returns make the log fire only on a transition between expanded
                    // and collapsed, not on every scroll step.
                    if (!isExpand) {
                        return
                    }
                    isExpand = false
                    LogUtil.show("完全折叠", "expand")
                } else {
                    if (isExpand) {
                        return
                    }
                    isExpand = true
                    LogUtil.show("展开", "expand")
                }
            }
        })
        ViewUtil.initCoordinatorRecycler(srl, appBarLayout, false, false)
        srl.setOnRefreshListener(object : OnRefreshListener {
            // Pull-to-refresh reloads the whole detail, which rebinds all views and listeners, but
            // does not add another view count.
            override fun onRefresh(refreshlayout: RefreshLayout) {
                requestData()
            }
        })
        layout_header.moreImg.visibility = View.VISIBLE
        layout_header.bianjiImg.visibility = View.VISIBLE
        layout_header.moreImg.setImageResource(R.drawable.collect_zixun_selector)
        layout_header.bianjiImg.setImageResource(R.drawable.fx_d_1)
        initViewpager()
        initData()
        pinglun_text.setOnClickListener {
            initPinglunDialog()
        }
    }

    /**
     * Runs on the main thread because the handler ends up writing to comment_num_text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        requestDataRefreshCommentNum()
    }

    /**
     * Shows the loading state, counts a view and loads the detail; retry repeats the same three
     * steps, so each retry also sends another view-count request.
     */
    private fun initData() {
        showEmptyLoading()
        requestAddViewNum()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestAddViewNum()
        requestData()
    }

    /**
    * 浏览次数+1
    * */
    private fun requestAddViewNum() {
        // Sent without waiting on a result: both callbacks are empty, so success and failure leave
        // the page unchanged.
        BaseRequestUtil.requestApiString(
                BaseRequestUtil.getHttpApi().addViewNum(objectId, entryType),
                mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
            }

            override fun error(errorInfo: String?) {
            }
        })

    }

    /**
    * 获取详情
    * */
    private fun requestData() {
        // Devices load through shebeiInfo and materials through caiLiaoInfo; both branches share
        // the same callbacks. On success srl goes to the shared success handler, and a null data
        // field leaves the views as they were.
        if (entryType == 1) {
            BaseRequestUtil.requestApiEntity(
                    BaseRequestUtil.getHttpApi().shebeiInfo(objectId),
                    mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext,
                            this@ShebeiDetailActivity,
                            srl)
                    val info = t.data
                    info?.let { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext,
                            this@ShebeiDetailActivity, errorInfo, srl)
                }
            })
        }else{
            BaseRequestUtil.requestApiEntity(
                    BaseRequestUtil.getHttpApi().caiLiaoInfo(objectId),
                    mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext,
                            this@ShebeiDetailActivity,
                            srl)
                    val info = t.data
                    info?.let { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext,
                            this@ShebeiDetailActivity, errorInfo, srl)
                }
            })
        }

    }

    /**
     * Fetches the full detail again but uses only commentNum, for example 12 becomes 12条评论.
     * Failures are ignored, so the old count stays on screen.
     */
    private fun requestDataRefreshCommentNum() {
        if (entryType == 1) {
            BaseRequestUtil.requestApiEntity(
                    BaseRequestUtil.getHttpApi().shebeiInfo(objectId),
                    mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    val info = t.data
                    info?.let { comment_num_text.text = "${it.commentNum}条评论" }
                }

                override fun error(errorInfo: String?) {
                }
            })
        }else{
            BaseRequestUtil.requestApiEntity(
                    BaseRequestUtil.getHttpApi().caiLiaoInfo(objectId),
                    mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    val info = t.data
                    info?.let { comment_num_text.text = "${it.commentNum}条评论" }
                }

                override fun error(errorInfo: String?) {
                }
            })
        }

    }

    /**
     * 删除设备
     * */
    internal fun requestDeleteShebei(objectId: Int) {
        // The parameter objectId shadows the field, so the id sent is whatever the caller passes
        // in.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
                BaseRequestUtil.getHttpApi().deleteShebei(objectId.toString()),
                mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                // No refresh layout is passed here, unlike the detail load. On success the shared
                // handler runs, the server message is shown, PublishSuccessEvent is posted for
                // other listeners, and the page closes.
                BaseRequestUtil.nextInfoCommon(mContext, this@ShebeiDetailActivity, null, 1)
                mContext.showToastCenterText(t.msg)
                val event = FabuPhotoVodActivity.PublishSuccessEvent()
                EventBusUtil.post(event)
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext,
                        this@ShebeiDetailActivity, errorInfo, null,
                        1)
            }
        })
    }

    private fun initViewData(info: DataInfoBean) {
        // The userId != 0 check stops an item with no owner from matching a result of 0 from
        // getUserId. Only a matching owner sees the delete text; everyone else gets it hidden.
        if (info.userId != 0 && info.userId == getUserId(mContext)) {
            layout_header.fabiaoText.visibility = View.VISIBLE
            layout_header.fabiaoText.text = "删除"
            layout_header.fabiaoText.setOnClickListener(ShebeiDetailActivityInitViewDataClosure(this, info))
        } else {
            layout_header.fabiaoText.visibility = View.GONE
        }
        //PHOTO
        val list = AppUtil.getPhotoRealList(info.photo)
        // Cleared first because every refresh calls initViewData again and would otherwise append
        // the photos a second time.
        mListBanner.clear()
        list.forEach {
            val infoBanner = KindInfoBean()
            infoBanner.url = it
            mListBanner.add(infoBanner)
        }
        layout_banner.initViewTop(mContext, mListBanner, widthBanner, heightBanner, object : LayoutBanner.BannerClickListener {
            override fun addVodLayout(info: KindInfoBean, parentLayout: FrameLayout) {
                super.addVodLayout(info, parentLayout)
            }

            override fun onPageSelected(i: Int) {
                super.onPageSelected(i)
            }

            // The preview list skips mListBanner's first and last entries whenever there is more
            // than one, treating them as wrap-around copies, and the when below maps the banner
            // page to an index in that list.
            override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                val list = ArrayList<Any>()
                mListBanner.forEachIndexed { i, model ->
                    if (mListBanner.size > 1) {
                        //多于一张图-去掉首尾两张
                        if (i != 0 && i != mListBanner.size - 1) {
                            list.add(getImageInfo(mContext, model.url, view))
                        }
                    } else {//只有一张的时候
                        list.add(getImageInfo(mContext, model.url, view))
                    }
                }
                LogUtil.show("=====点击position:$position=====实际position:${when (position) {
                    0 -> {
                        list.size - 1
                    }
                    mListBanner.size - 1 -> {
                        0
                    }
                    else -> {
                        position - 1
                    }
                }}", "position")
                // Worked example with five entries: entries 1 to 3 go into the preview, so
                // list.size is 3. Position 0 maps to index 2, the last real image; position 4 maps
                // to 0; position 2 maps to 1. With a single entry, position 0 maps to list.size -
                // 1, which is 0.
                startPreviewImageActivity(mContext, list,
                        when (position) {
                            0 -> {
                                list.size - 1
                            }
                            mListBanner.size - 1 -> {
                                0
                            }
                            else -> {
                                position - 1
                            }
                        })
            }
        }, true, 0, true, false, true, false)

        // Device-only rows (purchase time, listing date, brand, category) sit inside
        // shebei_info_layout, which materials hide; materials show the brand in
        // pinpai_text_cailiao instead. An empty or null referencePrice is shown as 面议 in both
        // branches.
        if (entryType == 1) {
            shebei_info_layout.visibility = View.VISIBLE
            cankaojia_text.text = "参考价：${if (info.referencePrice.isNullOrEmpty()) "面议" else info.referencePrice}"
            shebeimingcheng_text.text = "设备：${info.title}"
            changjiamingcheng_text.text = "厂家：${info.manufacture}"
            shebeimiaoshu_tip_text.text = "设备描述"
            // Purchase time is shown only when type is not 0; both the row and its companion view
            // are hidden or shown together.
            if(info.type == 0) {
                goumaishijian_layout.visibility = View.GONE
                goumaishijian_view_temp.visibility = View.GONE
            }else{
                goumaishijian_layout.visibility = View.VISIBLE
                goumaishijian_view_temp.visibility = View.VISIBLE
                goumaishijian_text.text = info.purchaseTime.toCustomFormat("yyyy-MM-dd".getSimpleDateFormat())
            }
            shangshishijian_text.text = info.manufactureDate.toCustomFormat("yyyy-MM-dd".getSimpleDateFormat())
            pinpaimingcheng_text.text = info.brandName
            shebeileixing_text.text = info.categoryName
        }else{
            shebei_info_layout.visibility = View.GONE
            shebeimiaoshu_tip_text.text = "材料描述"
            cankaojia_text.text = "参考价：${if (info.referencePrice.isNullOrEmpty()) "面议" else info.referencePrice}"
            shebeimingcheng_text.text = "材料：${info.title}"
            pinpai_text_cailiao.visibility = View.VISIBLE
            pinpai_text_cailiao.text = "品牌：${info.brandName}"
            changjiamingcheng_text.text = "厂家：${info.manufacture}"
        }
        content_text.text = info.content
        //电话
        val phone = info.phone ?: ""
        // Uses the enterprise card name when liaison is null or empty. The phone number is the
        // text passed to putStrSearch for marking inside the label, and a null phone becomes an
        // empty string.
        val name = "${if (info.liaison.isNullOrEmpty()) info.enterpriseInfo.cardName else info.liaison}：$phone"
        name_dianhua_top.text = AppUtil.putStrSearch(mContext, phone, name, R.color.main_color, true)
        name_dianhua_top.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.callPhoneToActivity(mContext, info.phone)
        }
        //微信
        val weixin = info.wxNo
        // Builds the label from the characters 微 and 信 with the empty_one_text string resource
        // between them; the email label below does the same with 邮 and 箱.
        val wxName = "微${resources.getString(R.string.empty_one_text)}信：$weixin"
        weixin_top.text = AppUtil.putStrSearch(mContext, weixin, wxName, R.color.main_color, true)
        //邮箱
        val youxiang = info.email
        val emailName = "邮${resources.getString(R.string.empty_one_text)}箱：$youxiang"
        youxiang_top.text = AppUtil.putStrSearch(mContext, youxiang, emailName, R.color.main_color, true)
        // The QR image is hidden when wxQrCode is null or empty; its click handler passes an empty
        // string if wxQrCode is null.
        erweima_img_top.visibility = if (info.wxQrCode.isNullOrEmpty()) View.GONE else View.VISIBLE
        erweima_img_top.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            clickSinglePhoto(mContext, erweima_img_top, info.wxQrCode ?: "")
        }
        //底部
        liulan_text_bot.text = "${info.viewNum}人浏览"
        like_num_text_bot.text = "${info.praiseNum}人喜欢"
        comment_num_text.text = "${info.commentNum}条评论"
        // Any non-zero isPraise marks the like button selected; isCollect is read the same way for
        // both collect views.
        dianzan_img.isSelected = info.isPraise != 0
        dianzan_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Passes the same mContext.hashCode() string that is given to CommentListFragment in
            // initViewpager, along with dianzan_img as the view to update.
            requestLike(mContext, this, info, entryType, info.id, null, mContext.hashCode().toString(), null, dianzan_img)
        }
        collect_img.isSelected = info.isCollect != 0
        layout_header.moreImg.isSelected = info.isCollect != 0
        // The bottom collect button and the header moreImg send the same request and both hand
        // over both views, so the collected state is passed to each of them whichever one is
        // tapped.
        collect_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestCollectContent(mContext, this, info, entryType, info.id, null, mContext.hashCode().toString(), layout_header.moreImg, collect_img)
        }
        layout_header.moreImg.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestCollectContent(mContext, this, info, entryType, info.id, null, mContext.hashCode().toString(), layout_header.moreImg, collect_img)
        }
        fenxiang_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Share type 3 is used for devices and 4 for materials; the header share icon below
            // opens the same dialog.
            val share = AppShareDialogFragment.newInstance(if (entryType == 1) 3 else 4, info)
            share.show(supportFragmentManager, AppShareDialogFragment::class.java.name)
        }
        layout_header.bianjiImg.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val share = AppShareDialogFragment.newInstance(if (entryType == 1) 3 else 4, info)
            share.show(supportFragmentManager, AppShareDialogFragment::class.java.name)
        }
    }

    /**
     * viewpager
     * */
    private fun initViewpager() {
        // The pager holds exactly one page, the comment list, so offscreenPageLimit is 1.
        mList.clear()
        fragmentCommentList = CommentListFragment.newInstance(mContext.hashCode().toString(), objectId, entryType)
        mList.add(fragmentCommentList!!)
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)

        viewpager.adapter = mAdapter
    }

    /**
     * Checks login first, so a logged-out tap goes to login and never opens the dialog. Then a
     * fast repeat tap is dropped. replyId 0 is the default for a top-level comment.
     */
    private fun initPinglunDialog(replyId: Int = 0, contentHint: String = "留下你的精彩评论...") {
        if (!mContext.isNoLoginToLogin()) {
            return
        }
        if (AppUtil.isFastClick()) {
            return
        }
        // The current draft in content is passed in, so text kept from an earlier dialog reappears
        // when it is reopened.
        val dialog = PinglunDialogFragment.newInstance(entryType, objectId, replyId, content, contentHint, true)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            // A confirmed comment goes to the comment list fragment for submission; if the
            // fragment is null, nothing is sent.
            override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {
                fragmentCommentList?.requestAddComment(objectId, replyId, content, ateId, objectType)
            }

            // This single-argument callback only saves the text as the draft for the next time the
            // dialog opens.
            override fun onConfirmClick(content: String) {
                this@ShebeiDetailActivity.content = content
            }
        }
        dialog.show(supportFragmentManager, PinglunDialogFragment::class.java.name)
    }

    /**
     * Draft comment text shared between initPinglunDialog and its dismiss callback; it starts
     * empty.
     */
    internal var content = ""

    companion object {
        /**
         * Starts the activity rather than returning an instance. entryType defaults to 0, which
         * opens the material layout; pass 1 for a device.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int, title: String = "详情",
                        entryType: Int = 0) {
            mContext.startActivity(Intent(mContext, ShebeiDetailActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("entryType", entryType)
                    .putExtra("title", title))
        }
    }
}
