/*
 * Loads one record by objectId through shouhouInfo and fills a detail screen, using the repair or
 * upgrade wording and icons chosen by entryType. onCreate stores the two extras, initView wires
 * the horizontal photo list over mList and starts the request, and a successful response goes to
 * initViewData, which sets every view and click listener. The record's owner gets a header action
 * that calls requestXiajiaShouhou and closes the screen. For unpaid charged records, the contact
 * blocks are swapped for pay prompts. The payment path runs requestPay, then dealPay, which starts
 * Alipay or WeChat off the main thread, and ends in paySuccess; WeChat results come back through
 * eventPay.
 */
package weltevik.hzy.app.shouhou

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.getHttpApi
import hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiEntity
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiString
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtil.callPhoneToActivity
import hzy.app.networklibrary.util.AppUtil.getPhotoRealList
import hzy.app.networklibrary.util.AppUtil.isFastClick
import hzy.app.networklibrary.util.AppUtil.putStrSearch
import hzy.app.networklibrary.util.AppUtilJava.checkAliPayInstalled
import hzy.app.networklibrary.util.EventBusUtil.post
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.clickSinglePhoto
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toCustomFormat

import java.util.ArrayList

import kotlinx.android.synthetic.main.shouhou_activity_shebeiwx_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.publish.FabuPhotoVodActivity

class ShebeiwxDetailActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts the screen with both ints as extras, under the same keys onCreate reads them back
         * with.
         */
        fun newInstance(mContext: Context, objectId: Int, entryType: Int) {
            mContext.startActivity(Intent(mContext, ShebeiwxDetailActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("entryType", entryType))
        }
    }

    private var objectId = 0
    private var entryType = 0//0-维修；1-升级改造

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.shouhou_activity_shebeiwx_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so the fields already hold them if the base
        // class runs view setup from inside onCreate. A missing extra keeps the default 0.
        objectId = intent.getIntExtra("objectId", objectId)
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        layout_header.title = "详情"
        // The adapter is bound to mList once here; later loads only refill that same list and
        // notify the adapter.
        mAdapter = initMainRecyclerAdapter(recycler_view_photo, mList)
        initData()
    }

    private fun initData() {
        //加载条
        showEmptyLoading()
        //请求数据
        requestData()
    }

    /**
     * Retry runs the same loading-then-request path as initData. The same views are overwritten on
     * each successful load.
     */
    override fun retry() {
        //加载条
        showEmptyLoading()
        //请求数据
        requestData()
    }

    //获取数据详情信息
    private fun requestData() {
        // On success the common handler runs first. Views are filled only when data is non-null,
        // so a null body leaves the layout unset.
        requestApiEntity(getHttpApi().shouhouInfo(objectId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                nextInfoCommon(mContext, this@ShebeiwxDetailActivity, null)
                t.data?.apply {//数据
                    //初始化界面数据
                    initViewData(this)
                }
            }

            override fun error(errorInfo: String?) {
                errorInfoCommon(mContext, this@ShebeiwxDetailActivity, errorInfo, null)
            }
        })
    }

    //下架
    internal fun requestXiajiaShouhou(objectId: Int) {
        // The objectId parameter shadows the field. xiajiaShouhou gets it with a fixed 0. On
        // success the server message is shown and PublishSuccessEvent is posted so subscribers can
        // reload before this screen finishes.
        mContext.showDialogLoading(true)
        requestApiString(getHttpApi().xiajiaShouhou(objectId, 0), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                nextInfoCommon(mContext, this@ShebeiwxDetailActivity, null, 1)
                mContext.showToastCenterText(t.msg)
                //更新数据
                post(FabuPhotoVodActivity.PublishSuccessEvent())
                finish()
            }

            override fun error(errorInfo: String?) {
                errorInfoCommon(mContext, this@ShebeiwxDetailActivity, errorInfo, null, 1)
            }
        })
    }

    private fun initViewData(info: DataInfoBean) {
        //发表人
        if (info.userId != 0 && info.userId == getUserId(mContext)) {
            // A userId of 0 never counts as a match, so records with no user never show the header
            // action. The click listener is built from this activity and the loaded info.
            layout_header.fabiaoText.visibility = View.VISIBLE
            layout_header.fabiaoText.text = "下架"
            layout_header.fabiaoText.setOnClickListener(ShebeiwxDetailActivityInitViewDataClosure(this, info))
        } else {
            layout_header.fabiaoText.visibility = View.GONE
        }
        //头像
        if (info.userInfo.id != 0) {
            // The avatar is hidden when userInfo.id is 0; otherwise headIcon is loaded as a
            // rounded image.
            header_view_layout_shouhou.visibility = View.VISIBLE
            header_view_layout_shouhou.setImageURLRound(info.userInfo.headIcon)
        } else {
            header_view_layout_shouhou.visibility = View.GONE
        }
        //标题部分
        when (entryType) {
            // Any entryType other than 0 or 1 leaves the title, status and address views at their
            // layout defaults. The status icon uses the second drawable only for status 2; any
            // other status, such as 0 or 1, uses the first.
            0 -> {
                weixiushebei_shouhou.text = "维修设备：" + info.categoryName
                pinpai_shouhou.text = "机械品牌：" + info.brandName
                goumaishijian.text = "购买时间：" + info.purchaseTime.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))
                status_tip_img_shouhou.setImageResource(if (info.status != 2) R.drawable.ysh_sbwx_dwx else R.drawable.ysh_sbwx_ywx)
                guzhang_miaoshu_tip_text.text = "故障描述"
                guzhang_xiangqing_tip_txt.text = "故障详情"
                weixindizhi_top.text = "维修地址：" + info.repairAddress
                weixiudizhi_bot.text = "维修地址：" + info.repairAddress
            }
            1 -> {
                weixiushebei_shouhou.text = "升级改造设备：" + info.categoryName
                pinpai_shouhou.text = "机械品牌：" + info.brandName
                goumaishijian.text = "购买时间：" + info.purchaseTime.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))
                status_tip_img_shouhou.setImageResource(if (info.status != 2) R.drawable.ysh_sbsj_dsj else R.drawable.ysh_sbsj_ysj)
                guzhang_miaoshu_tip_text.text = "升级改造描述"
                guzhang_xiangqing_tip_txt.text = "升级改造详情"
                weixindizhi_top.text = "设备地址：" + info.repairAddress
                weixiudizhi_bot.text = "设备地址：" + info.repairAddress
            }
        }
        guzhangmiaoshu_text.text = info.title
        guzhangxiangqing_text.text = info.content
        //照片
        mList.clear()
        // The list is cleared first, so a retry or second load replaces the photos instead of
        // appending duplicates.
        mList.addAll(getPhotoRealList(info.photo))
        mAdapter?.notifyDataSetChanged()
        //是否收费
        if (info.chargeTargetType != 0 || info.money == 0.0) {
            // Pay prompts show only when chargeTargetType is 0, money is non-zero and isAlreadyPay
            // is 0. Example: type 0, money 20.0, isAlreadyPay 0 gives prompts; the same with
            // isAlreadyPay 1, or money 0.0, gives the contact blocks.
            shoufei_info_layout_top.visibility = View.VISIBLE
            fufei_tip_layout_top.visibility = View.GONE
            shoufei_info_layout_bot.visibility = View.VISIBLE
            fufei_tip_layout_bot.visibility = View.GONE
        } else {
            if (info.isAlreadyPay == 0) {
                //未支付
                shoufei_info_layout_top.visibility = View.GONE
                fufei_tip_layout_top.visibility = View.VISIBLE
                shoufei_info_layout_bot.visibility = View.GONE
                fufei_tip_layout_bot.visibility = View.VISIBLE
            } else {
                shoufei_info_layout_top.visibility = View.VISIBLE
                fufei_tip_layout_top.visibility = View.GONE
                shoufei_info_layout_bot.visibility = View.VISIBLE
                fufei_tip_layout_bot.visibility = View.GONE
            }
        }
        // Both prompt listeners are set whatever the visibility, each built from this activity and
        // info.
        fufei_tip_layout_top.setOnClickListener(ShebeiwxDetailActivityInitViewDataClosure2(this, info))
        fufei_tip_layout_bot.setOnClickListener(ShebeiwxDetailActivityInitViewDataClosure3(this, info))

        //联系电话
        val phone = info.phone ?: ""
        // A null phone becomes an empty string, so the label never shows "null". The phone string
        // is passed to putStrSearch as the part to mark with main_color, and the same text goes to
        // the top and bottom blocks.
        val tvStr = "${info.liaison}：$phone"
        name_dianhua_top.text = putStrSearch(mContext, phone, tvStr, R.color.main_color, true)
        name_dianhua_bot.text = putStrSearch(mContext, phone, tvStr, R.color.main_color, true)
        // isFastClick drops taps that come too quickly after the last one. Dialling uses
        // info.phone directly, not the null-replaced copy.
        name_dianhua_top.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isFastClick()) {
                    return
                }
                callPhoneToActivity(mContext, info.phone)
            }
        })
        name_dianhua_bot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isFastClick()) {
                    return
                }
                callPhoneToActivity(mContext, info.phone)
            }
        })
        val wxNo = info.wxNo ?: ""
        // The empty_one_text resource is put between the two label characters. The email label
        // below repeats the same pattern.
        val wxStr = resources.getString(R.string.empty_one_text)
        val wxTvStr = "微${wxStr}信：$wxNo"
        weixin_top.text = putStrSearch(mContext, wxNo, wxTvStr, R.color.main_color, true)
        weixin_bot.text = putStrSearch(mContext, wxNo, wxTvStr, R.color.main_color, true)
        val mailNo = info.email ?: ""
        val youStr = resources.getString(R.string.empty_one_text)
        val youTvStr = "邮${youStr}箱：$mailNo"
        youxiang_top.text = putStrSearch(mContext, mailNo, youTvStr, R.color.main_color, true)
        youxiang_bot.text = putStrSearch(mContext, mailNo, youTvStr, R.color.main_color, true)
        //二维码
        erweima_img_top.visibility = if (info.wxQrCode.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Both QR images are hidden when wxQrCode is null or empty. Clicks pass an empty string in
        // place of null.
        erweima_img_bot.visibility = if (info.wxQrCode.isNullOrEmpty()) View.GONE else View.VISIBLE
        erweima_img_top.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isFastClick()) {
                    return
                }
                clickSinglePhoto(mContext, erweima_img_top, info.wxQrCode ?: "")
            }
        })
        erweima_img_bot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isFastClick()) {
                    return
                }
                clickSinglePhoto(mContext, erweima_img_bot, info.wxQrCode ?: "")
            }
        })
    }

    //----------------------------------------图片列表----------------------------------------
    private var mAdapter: BaseRecyclerAdapter<String>? = null

    private val mList = ArrayList<String>()

    /**
     * The list is passed twice, along with item sizes of 116dp and 148dp converted to pixels and
     * the item layout.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<String>): BaseRecyclerAdapter<String> {
        val adapter = ShebeiwxDetailActivityInitMainRecyclerAdapterClosure(this, list, AppUtil.dp2px(116f), AppUtil.dp2px(148f),
                R.layout.boli_item_zhuying_photo_list, list)
        adapter.setOnItemClickListener(ShebeiwxDetailActivityInitMainRecyclerAdapterClosure2())

        val manager = LinearLayoutManager(mContext)
        // Horizontal orientation makes the photos scroll sideways in a single row.
        manager.orientation = LinearLayoutManager.HORIZONTAL
        // A zero change duration means item updates redraw without the default change animation.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun onResume() {
        super.onResume()
    }

    //----------------------------------------支付----------------------------------------
    internal var paymentType = 1//1-微信；0-支付宝

    //客户支付
    internal fun requestPay() {
        mContext.showDialogLoading(true)
        // paymentType (1 by default, 0 for Alipay) is sent to payLookInfo and read again by
        // dealPay, so it must be set before this call. Only non-null data reaches dealPay.
        requestApiString(getHttpApi().payLookInfo(this.objectId, 1, paymentType), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                nextInfoCommon(mContext, this@ShebeiwxDetailActivity, null, 1)
                t.data?.apply {//数据
                    dealPay(this)
                }
            }

            override fun error(errorInfo: String?) {
                errorInfoCommon(mContext, this@ShebeiwxDetailActivity, errorInfo, null, 1)
            }
        })
    }

    //处理支付
    private fun dealPay(data: String) {
        //0-支付宝；1-微信；
        if (data.isNullOrEmpty()) {
            // An empty payload is treated as nothing to pay: paySuccess runs at once and no
            // payment app is opened.
            paySuccess()
            return
        }
        when (paymentType) {
            0 -> {//0-支付宝；
                // The Alipay call runs on a new thread through a runnable built from this activity
                // and the payload. If the app is missing, only a toast is shown.
                if (checkAliPayInstalled(mContext)) {
                    val payRunnable = ShebeiwxDetailActivityDealPayClosure(this, data)
                    val payThread = Thread(payRunnable)
                    payThread.start()
                } else {
                    mContext.showToast("需要安装支付宝应用")
                }
            }
            1 -> {//1-微信；
                //这里需要拉起微信SAK处理支付
                val msgApi: IWXAPI = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WX_APP_ID", true)
                if (msgApi.isWXAppInstalled) {
                    // The payload must be a JSON object with partnerid, prepayid, noncestr,
                    // timestamp, package and sign as strings. getString throws JSONException on
                    // this worker thread if any key is missing.
                    val payThread = Thread(Runnable {
                        msgApi.registerApp("YOUR_WX_APP_ID")
                        val req = PayReq()
                        val obj = JSONObject(data)
                        req.appId = "YOUR_WX_APP_ID"
                        req.partnerId = obj.getString("partnerid")//商家id
                        req.prepayId = obj.getString("prepayid")
                        req.nonceStr = obj.getString("noncestr")
                        req.timeStamp = obj.getString("timestamp")
                        req.packageValue = obj.getString("package")
                        req.sign = obj.getString("sign")
                        // The context hash tags the request, so eventPay can ignore WeChat results
                        // meant for other screens.
                        req.extData = "${mContext.hashCode()}"//要传入的数据,防止多入口时无法区分,可不填
                        LogUtil.show("==req.extData:${req.extData}", "WxPayEvent")
                        msgApi.sendReq(req)
                    })
                    payThread.start()
                } else {
                    mContext.showToast("需要安装微信应用")
                }
            }
        }
    }

    //支付成功
    internal fun paySuccess() {
        // Posts PaySuccessEvent and switches both blocks to the contact view, the same state
        // initViewData shows for a paid record.
        mContext.showToast("支付成功")
        post(PaySuccessEvent())

        shoufei_info_layout_top.visibility = View.VISIBLE
        fufei_tip_layout_top.visibility = View.GONE
        shoufei_info_layout_bot.visibility = View.VISIBLE
        fufei_tip_layout_bot.visibility = View.GONE
    }

    //微信返回支付结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:${eventBus.extData}", "WxPayEvent")
        // Only events whose extData equals this screen's hash and whose type is 1 are handled.
        // Example: a result tagged by another screen has a different hash and is ignored.
        if (eventBus.extData == "${mContext.hashCode()}" && eventBus.type == 1) {
            //0          成功     展示成功页面
            //-1         错误     可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等
            //-2         用户取消  无需处理。发生场景：用户不支付了，点击取消，返回APP。
            when (eventBus.errCode) {
                // errCode 0 marks the payment as done and -2 shows the cancel toast. Any other
                // code, including -1, shows the failure toast.
                0//0          成功     展示成功页面
                -> {
                    paySuccess()
                }
                -2//-2         用户取消  无需处理。发生场景：用户不支付了，点击取消，返回APP。
                -> {
                    mContext.showToast("取消支付")
                }
                else//-1         错误     可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等
                -> {
                    mContext.showToast("支付失败")
                }
            }
        }
    }
}
