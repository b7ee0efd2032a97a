/*
 * Shows the detail page for one enterprise record picked by objectId, which is read from the
 * launching intent along with a title and entryType. initView sets up the header, the collapsing
 * app bar, pull-to-refresh, the product list and a one-page comment pager, then initData registers
 * a view and loads the record. Each successful load runs initViewData again: it fills the text,
 * rebuilds the product list from a JSON string and rebinds the like, collect, share and contact
 * handlers to the latest record. Event-bus handlers reload either the whole record or only the
 * comment count. The comment dialog keeps its draft in content and hands a confirmed comment to
 * the comment list fragment.
 */
package weltevik.hzy.app.boliyuns

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.google.gson.Gson

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.ChanpinInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.clickSinglePhoto
import hzy.app.networklibrary.util.image.setImageURLRound

import java.util.concurrent.atomic.AtomicReference

import kotlinx.android.synthetic.main.boli_activity_boliyuns_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.common.AppShareDialogFragment
import weltevik.hzy.app.common.WebViewActivity
import weltevik.hzy.app.mine.UpdateUserInfoActivity
import weltevik.hzy.app.util.isNoLoginToLogin
import weltevik.hzy.app.util.requestCollectContent
import weltevik.hzy.app.util.requestLike
import weltevik.hzy.app.video.comment.CommentListFragment
import weltevik.hzy.app.video.comment.PinglunDialogFragment

/**
 * 拨力云商详情页
 */
class BoliyunshangDetailActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts the activity rather than returning it; the title defaults to "详情" and entryType
         * to 3, and all three values travel as intent extras read back in onCreate.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int,title:String="详情",entryType:Int=3) {
            mContext.startActivity(Intent(mContext, BoliyunshangDetailActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("title", title)
                    .putExtra("entryType", entryType)
            )
        }
    }

    /**
     * Stays 0 when the extra is absent; every request on this page, plus the comment fragment and
     * dialog, uses this id.
     */
    private var objectId: Int = 0

    private var title: String = ""

    private var entryType: Int = 0


    /**
     * Assigned in initViewpager, so it must not be read before initView has run.
     */
    private lateinit var mAdapter: FragmentAdapter

    /**
     * Kept so the comment dialog's confirm callback can reach requestAddComment; it stays null
     * until initViewpager runs.
     */
    private var fragmentCommentList: CommentListFragment? = null

    private val mList = ArrayList<CommentListFragment>()

    /**
     * Draft text from the comment dialog, handed back as the initial content the next time the
     * dialog opens, so an unsent comment survives closing it.
     */
    private var content: String = ""

    //主营产品列表
    private var mAdapterZhuying: BaseRecyclerAdapter<ChanpinInfo>? = null
    /**
     * Shared by reference with mAdapterZhuying, so it is cleared and refilled in place rather than
     * replaced.
     */
    private val mListZhuying = ArrayList<ChanpinInfo>()

    /**
     * Last reported app-bar state, starting expanded, so the offset listener logs only when the
     * state actually flips.
     */
    private var isExpand = true

    override fun getEmptyLayout() = findViewById<LinearLayout>(R.id.root_layout)

    override fun getLayoutId() = R.layout.boli_activity_boliyuns_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so title, entryType and objectId already hold
        // their values whenever the base class's setup runs.
        title = intent.getStringExtra("title")
        // The current field value (0) is the fallback, so a missing extra leaves it at 0.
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


        //设置折叠布局的监听
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                LogUtil.show("=======verticalOffset=====$i=======appBarLayout.totalScrollRange:${appBarLayout.totalScrollRange}", "offset")
                // Remaining scroll distance: with totalScrollRange 300, an offset of -300 gives 0
                // (collapsed) and an offset of -120 gives 180 (expanded).
                val result = appBarLayout.totalScrollRange - Math.abs(i)
                if (result <= 0) {
                    // Repeated callbacks while already collapsed return here, so only the
                    // transition is logged.
                    if (!isExpand) return
                    isExpand = false
                    LogUtil.show("完全折叠", "expand")
                } else {
                    if (isExpand) return
                    isExpand = true
                    LogUtil.show("展开", "expand")
                }
            }
        })
        ViewUtil.initCoordinatorRecycler(srl, appBarLayout,
                false, false)

        //下拉刷新
        srl.setOnRefreshListener {
            // Pull-to-refresh reloads only the record; the view count is registered just once in
            // initData or retry.
            requestData()
        }

        //UI显示
        layout_header.moreImg.visibility = View.VISIBLE
        layout_header.bianjiImg.visibility = View.VISIBLE
        //收藏图标
        layout_header.moreImg.setImageResource(R.drawable.collect_zixun_selector)
        layout_header.bianjiImg.setImageResource(R.drawable.fx_d_1)

        //主营产品信息RecyclerView初始化
        mAdapterZhuying = initMainZhuyingRecyclerAdapter(recycler_view_zhuying, mListZhuying)

        //初始化分页
        initViewpager()


        //初始化数据
        initData()

        pinglun_text.setOnClickListener {
            // Opens the dialog as a top-level comment, using the default replyId 0 and the default
            // hint.
            initPinglunDialog()
        }

    }

    /**
     * 更新个人信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent){
        // Only events whose eventType equals UpdateUserInfoActivity's class name trigger a reload;
        // events from any other sender are ignored.
        if(event.eventType==UpdateUserInfoActivity::class.java.name) {
            requestData()
        }

    }


    /**
     * 初始化数据
     *
     */
    private fun initData() {
        // retry repeats these same three steps, so the view count is registered again on every
        // retry.
        showEmptyLoading()
        //请求浏览量
        requestAddViewNum()
        //请求数据
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        //请求浏览量
        requestAddViewNum()
        //请求数据
        requestData()
    }

    /**
     * 请求浏览量
     */
    private fun requestAddViewNum() {
        //请求浏览量
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().addViewNum(objectId, entryType),
                mContext,this, object : HttpObserver<String>(mContext) {
            // Both outcomes are ignored; the page never shows or depends on this response.
            override fun next(t: BaseResponse<String>) {
            }

            override fun error(errorInfo: String?) {
            }
        })
    }

    /**
     * 请求拨力云商数据
     *
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().boliyunsInfo(objectId),
                mContext,this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                // The shared success handling (given srl) runs before the data check, so a
                // response with null data still goes through it, but the views keep their previous
                // values.
                BaseRequestUtil.nextInfoCommon(mContext, this@BoliyunshangDetailActivity, srl)
                t.data?.let {
                    //初始化布局
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@BoliyunshangDetailActivity, errorInfo, srl)
            }
        })
    }

    /**
     * 收到适配器的刷新消息，刷新评论数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent){
        // Any AdapterRefreshEvent fetches the whole record again, but only the comment count is
        // applied from it.
        requestDataRefreshCommentNum()
    }

    /**
     * 刷新评论
     */
    private fun requestDataRefreshCommentNum() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().boliyunsInfo(
                objectId),mContext,this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                t.data?.let {
                    //评论数量
                    comment_num_text.text = "${it.commentNum}条评论"
                }
            }

            // Failures are silent and leave the old count on screen.
            override fun error(errorInfo: String?) {
            }
        })
    }

    /**
     * Returns an empty list for null, empty or unparsable JSON; a parse exception is printed and
     * swallowed, so callers never see an error.
     */
    private fun getProductList(jsonStr:String?):ArrayList<ChanpinInfo>{
        val resultList= arrayListOf<ChanpinInfo>()
        if(!jsonStr.isNullOrEmpty()){
            try {
                // The closure class supplies the generic list type Gson needs; a JSON null yields
                // null, which the let below skips.
                val temp= Gson().fromJson<ArrayList<ChanpinInfo>>(jsonStr,BoliyunshangDetailActivityGetProductListListTempClosure().type)
                temp?.let {
                    resultList.addAll(temp)
                }
            }catch (e:java.lang.Exception){
                e.printStackTrace()
            }
        }
        return resultList
    }

    /**
     * 初始化页面
     */
    private fun initViewData(info: DataInfoBean) {

        val isCollect = false

        //初始化企业信息
        setImageURLRound(img_boli, info.enterpriseInfo.logo)
        pinpai_boli.text = "品牌：${info.enterpriseInfo.brandName}"
        changjia_boli.text = "厂家：${info.enterpriseInfo.name}"
        dizhi_boli.text = "地址：${info.province + info.city + info.county + info.address}"
        wangzhi_boli.text = info.enterpriseInfo.website
        // Listeners are rebound on each load, so each click captures the latest info.
        wangzhi_boli.setOnClickListener {
            if (!AppUtil.isFastClick()) {
                //跳转网址
                if (!info.enterpriseInfo.website.isNullOrEmpty()) {
                    // The site opens only when website is non-empty, with an empty page title.
                    WebViewActivity.newInstance(mContext, info.enterpriseInfo.website, "")
                }
            }
        }

        //初始化企业的内容
        jieshao_text.text = info.intro

        //主营产品
        mListZhuying.clear()
        // The contents are replaced, not appended, so reloads don't duplicate products.
        mListZhuying.addAll(getProductList(info.productJson))
        mAdapterZhuying?.notifyDataSetChanged()

        chakangengduo.setOnClickListener {
            //跳转到更多界面
            if(!AppUtil.isFastClick()){
                // The whole loaded record goes to the introduction page together with objectId.
                BoliyunsJieshaoActivity.newInstance(mContext,objectId,"介绍",info)
            }

        }

        // A null phone becomes an empty string for display; the click handler still passes
        // info.phone itself.
        val tel = info.phone ?: ""

        //初始化联系方式
        val telContent = "" + (if (info.liaison.isNullOrEmpty()) info.enterpriseInfo.cardName else info.liaison) + "：" + tel
        name_dianhua_top.text = AppUtil.putStrSearch(mContext, tel, telContent, R.color.main_color, true)
        name_dianhua_top.setOnClickListener {
            //拨打电话
            if (!AppUtil.isFastClick()) {
                AppUtil.callPhoneToActivity(mContext, info.phone)
            }
        }
        val weixin = info.wxNo
        //微信
        val weixinContent = "微${resources.getString(R.string.empty_one_text)}信：$weixin"
        weixin_top.text = AppUtil.putStrSearch(mContext, weixin, weixinContent, R.color.main_color, true)
        //邮箱设置
        val youxiang = info.email
        val youxiangContent = "邮${resources.getString(R.string.empty_one_text)}箱：$youxiang"
        youxiang_top.text = AppUtil.putStrSearch(mContext, youxiang, youxiangContent, R.color.main_color, true)
        // The QR image is shown only when wxQrCode is non-empty; a null value is passed as "" on
        // click.
        erweima_img_top.visibility = if (!info.wxQrCode.isNullOrEmpty()) View.VISIBLE else View.GONE
        erweima_img_top.setOnClickListener {
            if (!AppUtil.isFastClick()) {
                clickSinglePhoto(mContext, erweima_img_top, info.wxQrCode?:"")
            }
        }


        liulan_text_bot.text = "${info.viewNum}人浏览"

        like_num_text_bot.text = "${info.praiseNum}人喜欢"
        comment_num_text.text = "${info.commentNum}条评论"

        // Any non-zero isPraise counts as liked.
        dianzan_img.isSelected = info.isPraise != 0
        dianzan_img.setOnClickListener {
            if (!AppUtil.isFastClick()) {
                // The mContext.hashCode() string is the same tag given to CommentListFragment in
                // initViewpager, and the like icon goes along so the helper receives the view to
                // update.
                requestLike(mContext,this, info,
                        entryType, info.id, null,
                        mContext.hashCode().toString(), null, dianzan_img)
            }
        }

        collect_img.isSelected = info.isCollect != 0
        // The header collect icon mirrors collect_img; both collect entry points pass both views
        // to the same helper.
        layout_header.moreImg.isSelected = info.isCollect != 0 || isCollect
        collect_img.setOnClickListener {
            if (!AppUtil.isFastClick()) {
                requestCollectContent(mContext,this, info,
                        entryType, info.id, null,
                        mContext.hashCode().toString(), layout_header.moreImg, collect_img)
            }
        }
        layout_header.moreImg.setOnClickListener {
            //收藏
            if (!AppUtil.isFastClick()) {
                requestCollectContent(mContext,this, info,
                        entryType, info.id, null,
                        mContext.hashCode().toString(), layout_header.moreImg, collect_img)
            }
        }
        fenxiang_img.setOnClickListener {
            //分享
            if (!AppUtil.isFastClick()) {
                // The header share button below opens the same dialog with the same arguments.
                AppShareDialogFragment.newInstance(2, info).show(supportFragmentManager, AppShareDialogFragment::class.java.name)
            }
        }
        layout_header.bianjiImg.setOnClickListener {
            //分享
            if (!AppUtil.isFastClick()) {
                AppShareDialogFragment.newInstance(2, info).show(supportFragmentManager, AppShareDialogFragment::class.java.name)
            }
        }

    }


    /**
     * 初始化分页列表
     */
    private fun initViewpager() {
        mList.clear()
        // Only one page exists, so offscreenPageLimit becomes 1 and the fragment stays attached.
        fragmentCommentList = CommentListFragment.newInstance(mContext.hashCode().toString(), objectId, entryType)
        mList.add(fragmentCommentList!!)
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    /**
     * 初始化内容RecyclerView
     *
     * @param mList            列表
     */
    private fun initMainZhuyingRecyclerAdapter(recyclerView: RecyclerView, mList: ArrayList<ChanpinInfo>): BaseRecyclerAdapter<ChanpinInfo> {
        // Nested scrolling is off, so this list does not take scroll events from the coordinator
        // layout.
        recyclerView.isNestedScrollingEnabled = false
        val mAdapter = BoliyunshangDetailActivityInitMainZhuyingRecyclerAdapterClosure(this, mList, R.layout.boli_item_zhuying_content_list, mList)
        mAdapter.setOnItemClickListener(BoliyunshangDetailActivityInitMainZhuyingRecyclerAdapterClosure2())
        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val defaultItemAnimator = recyclerView.itemAnimator
        // A zero change duration removes the animation when notifyDataSetChanged rebinds items.
        defaultItemAnimator.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 发布评论dialog
     *
     */
    private fun initPinglunDialog(replyId: Int = 0, contentHint: String = "留下你的精彩评论...") {
        //先判断是否登录，未登录去登录
        if (!isNoLoginToLogin(mContext)) return
        if (AppUtil.isFastClick()) return

        val dialog = PinglunDialogFragment.newInstance(entryType, objectId, replyId, content, contentHint, true)
        //设置dialog消息监听
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                this@BoliyunshangDetailActivity.content = content
            }

            override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {
                fragmentCommentList?.requestAddComment(objectId, replyId, content, ateId, objectType)
            }
        })
        dialog.show(supportFragmentManager, PinglunDialogFragment::class.java.name)
    }


    /**
     * 初始化RecyclerView
     *
     * @param mList       列表
     */
    internal fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView, mList: ArrayList<String>,
                                             outInfo: DataInfoBean ? = null,
                                             parentWidthPx: Int = AppUtil.displayW - AppUtil.dp2px(12f)*2,
                                             paddingPx:Int=AppUtil.dp2px(0f),
                                             radius: Int = StringUtil.dp2px(6f),
                                             photoNum: Int = 3): BaseRecyclerAdapter<String> {
        // Builds a photo grid whose column count and cell size depend only on the number of
        // photos; the photoNum argument plays no part in this choice.
        recyclerView.isNestedScrollingEnabled = false

        //设置内边距
        recyclerView.setClipToPadding(false)
        recyclerView.setPadding(paddingPx, 0, paddingPx, 0)

        // For example, parentWidthPx 1000 with paddingPx 20 gives realWidth 960.
        val realWidth = parentWidthPx-paddingPx*2
        // The sizes are held in references passed to the adapter closure, which reads them when
        // binding items.
        val imageWidth = AtomicReference<Int?>(0)
        val columnHeight = AtomicReference<Int?>(0)
        // With realWidth 960: one photo gives a single 960×576 cell, two or four give 480-square
        // cells in 2 columns, and any other count, zero included, gives 320-square cells in 3
        // columns.
        val photoNum2: Int = when (mList.size) {
            1 -> {
                imageWidth.set(realWidth)
                columnHeight.set((realWidth * 0.6f).toInt())
                1
            }
            2, 4 -> {
                imageWidth.set(realWidth / 2)
                columnHeight.set(realWidth / 2)
                2
            }
            else -> {
                imageWidth.set(realWidth / 3)
                columnHeight.set(realWidth / 3)
                3
            }
        }

        val mAdapter = BoliyunshangDetailActivityInitMainPhotoRecyclerAdapterClosure(this, mList, imageWidth, columnHeight, radius,
                R.layout.common_item_photo_list, mList)

        // The grid's span count comes from photoNum2, so the column count always matches the cell
        // width chosen above.
        val mLayoutManager = GridLayoutManager(mContext, photoNum2)
        //可设置横向或纵向
        mLayoutManager.orientation = GridLayoutManager.VERTICAL
        //关闭item变更动画
        val defaultItemAnimator = recyclerView.itemAnimator
        defaultItemAnimator.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }


}
