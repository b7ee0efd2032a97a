/*
 * Shows one record's detail screen, keyed by the objectId that newInstance puts in the launch
 * Intent and onCreate reads back. requestData loads it through gongcsInfo, and initViewData fills
 * the profile, the photo strip and two copies (top and bottom) of the contact block. The contact
 * block shows either the shoufei_info layouts or the fufei_tip payment prompts, depending on the
 * charge fields. A payment starts at requestPay, which posts payLookInfo with paymentType. dealPay
 * then hands the returned string to the Alipay or WeChat SDK on a background thread. A WeChat
 * result comes back as a WxPayEvent tagged with this Context's hashCode, and paySuccess then swaps
 * the prompts for the contact layouts.
 */
package weltevik.hzy.app.shouhou

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.clickSinglePhoto
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.shouhou_activity_gongcs_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity

class GongcsDetailActivity : AppBaseActivity() {

    /**
     * Stays null until initView builds it; initViewData uses a safe call, so a reply arriving
     * without an adapter only skips the refresh.
     */
    private var mAdapter: BaseRecyclerAdapter<String>? = null

    /**
     * Stays 0 when the Intent carries no "objectId" extra, and that 0 is then sent in both
     * gongcsInfo and payLookInfo.
     */
    private var objectId = 0

    companion object {
        /**
         * Starts the screen from any Context and passes the id as an Intent extra, so the activity
         * needs no other setup from the caller.
         */
        fun newInstance(mContext: Context, objectId: Int) {
            val intent = Intent(mContext, GongcsDetailActivity::class.java)
            intent.putExtra("objectId", objectId)
            mContext.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so any request made during the base class's creation sees
        // the passed id rather than 0.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun getLayoutId(): Int = R.layout.shouhou_activity_gongcs_detail

    /**
     * Shared with the adapter: initViewData clears and refills this same list, then calls
     * notifyDataSetChanged, so the adapter never gets a new list instance.
     */
    private val mList = ArrayList<String>()

    /**
     * Gives the base class root_layout as the view for its empty and loading states, which
     * showEmptyLoading and retry rely on.
     */
    override fun getEmptyLayout(): View {
        val layout = findViewById<LinearLayout>(R.id.root_layout)
        return layout
    }

    override fun initView() {
        layout_header.setTitle("详情")
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_photo)
        // Built before initData starts the request, so mAdapter is set by the time initViewData
        // notifies it.
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)

        initData()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Repeats the initial load, showing the loading state again before the new request.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().gongcsInfo(objectId), mContext, this,
                object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        // A reply with null data still goes through nextInfoCommon, but no fields
                        // are filled.
                        BaseRequestUtil.nextInfoCommon(mContext, this@GongcsDetailActivity, null)
                        val dataInfo = t.data
                        if (dataInfo != null) {
                            initViewData(dataInfo)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@GongcsDetailActivity, errorInfo, null)
                    }
                })
    }

    private fun initViewData(info: DataInfoBean) {
        //显示头像
        if (info.userInfo.id != 0) {
            // The avatar appears only when userInfo.id is nonzero; id 0 hides it with GONE, so it
            // takes no space.
            header_icon_img.visibility = View.VISIBLE
            header_icon_img.setImageURLRound(info.userInfo.headIcon)
        } else {
            header_icon_img.visibility = View.GONE
        }

        name_text.text = info.cardName
        lingyu_text.text = "领域：${info.domain}"
        fuwucishu_text.text = "服务次数：${info.serviceNum}"
        shanchang_lingyu_text.text = info.expertDomain
        gerenjianjie_text.text = info.profile

        // A null or empty picture value depends on AppUtil.getPhotoRealList; the old photos are
        // cleared either way.
        mList.clear()
        mList.addAll(AppUtil.getPhotoRealList(info.picture))
        mAdapter?.notifyDataSetChanged()

        // 未付费时只显示付费提示，隐藏收费信息
        if (info.chargeTargetType == 0 && info.money != 0.0) {
            // Example: chargeTargetType 0, money 9.9 and isAlreadyPay 0 show both fufei_tip
            // prompts. With money 0.0, or any other chargeTargetType, the contact layouts show
            // whatever isAlreadyPay holds.
            if (info.isAlreadyPay == 0) {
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
        } else {
            shoufei_info_layout_top.visibility = View.VISIBLE
            fufei_tip_layout_top.visibility = View.GONE
            shoufei_info_layout_bot.visibility = View.VISIBLE
            fufei_tip_layout_bot.visibility = View.GONE
        }
        // Both prompt listeners are set on every load, even when the prompts are hidden, and they
        // get the current info.
        fufei_tip_layout_top.setOnClickListener(FufeiTipTopClickListener(this, info))
        fufei_tip_layout_bot.setOnClickListener(FufeiTipBotClickListener(this, info))

        // A null phone becomes empty text, giving "cardName：". The tap handlers below still pass
        // info.phone itself, which may be null.
        val phone = info.phone ?: ""
        val dianhuaStr = "${info.cardName}：$phone"
        // putStrSearch gets the phone as the search text inside dianhuaStr, plus main_color; the
        // top and bottom views get identical text.
        name_dianhua_top.text = AppUtil.putStrSearch(mContext, phone, dianhuaStr, R.color.main_color, true)
        name_dianhua_bot.text = AppUtil.putStrSearch(mContext, phone, dianhuaStr, R.color.main_color, true)
        name_dianhua_top.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps that AppUtil.isFastClick flags return early, before any call is started.
                if (AppUtil.isFastClick()) return
                AppUtil.callPhoneToActivity(mContext, info.phone)
            }
        })
        name_dianhua_bot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                AppUtil.callPhoneToActivity(mContext, info.phone)
            }
        })

        val wxno = info.wxNo ?: ""
        // empty_one_text is placed between the two characters of the label; the email label below
        // is built the same way.
        val weixinStr = "微" + resources.getString(R.string.empty_one_text) + "信：$wxno"
        weixin_top.text = AppUtil.putStrSearch(mContext, wxno, weixinStr, R.color.main_color, true)
        weixin_bot.text = AppUtil.putStrSearch(mContext, wxno, weixinStr, R.color.main_color, true)

        val email = info.email ?: ""
        val youxiangStr = "邮" + resources.getString(R.string.empty_one_text) + "箱：" + email
        youxiang_top.text = AppUtil.putStrSearch(mContext, email, youxiangStr, R.color.main_color, true)
        youxiang_bot.text = AppUtil.putStrSearch(mContext, email, youxiangStr, R.color.main_color, true)

        // The QR images are hidden for null or empty wxQrCode, and the click handlers fall back to
        // "" for a null value.
        erweima_img_top.visibility = if (info.wxQrCode.isNullOrEmpty()) View.GONE else View.VISIBLE
        erweima_img_bot.visibility = if (info.wxQrCode.isNullOrEmpty()) View.GONE else View.VISIBLE
        erweima_img_top.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                clickSinglePhoto(mContext, erweima_img_top, info.wxQrCode ?: "")
            }
        })
        erweima_img_bot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                clickSinglePhoto(mContext, erweima_img_bot, info.wxQrCode ?: "")
            }
        })

    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<String>): BaseRecyclerAdapter<String> {
        // The fixed 116×148 dp photo size is converted to pixels once and passed to the adapter.
        val imgScaleWidth = AppUtil.dp2px(116F)
        val imgScaleHeight = AppUtil.dp2px(148F)
        val adapter = PhotoListAdapter(this, list, imgScaleWidth, imgScaleHeight,
                R.layout.boli_item_zhuying_photo_list, list)
        adapter.setOnItemClickListener(PhotoItemClickListener())
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        val itemAnimator = recyclerView.itemAnimator
        // A change duration of 0 turns off the item change animation when the list refreshes.
        itemAnimator.changeDuration = 0

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        return adapter
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 支付方式 0 表示支付宝，1 表示微信
     */
    internal var paymentType = 1

    fun requestPay() {
        // The loading dialog opens before the request; the extra argument 1 is passed to both
        // nextInfoCommon and errorInfoCommon.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().payLookInfo(objectId, 0, paymentType), mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@GongcsDetailActivity, null, 1)
                        val dataInfo = t.data
                        if (dataInfo != null) {
                            dealPay(dataInfo)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@GongcsDetailActivity, errorInfo, null, 1)
                    }
                })
    }

    private fun dealPay(data: String) {
        // An empty reply is treated as already paid, so paySuccess runs without opening any
        // payment app.
        if (data.isEmpty()) {
            paySuccess()
            return
        }

        when (paymentType) {
            //支付宝
            0 -> if (AppUtilJava.checkAliPayInstalled(mContext)) {
                // The Alipay call runs on its own thread through the closure class, with this
                // activity and the order string.
                val runnable = GongcsDetailActivityDealPayClosure(this, data)
                // 启动线程
                val payThread = Thread(runnable)
                payThread.start()
            } else {
                mContext.showToast("需要安装支付宝应用")
            }
            //微信
            1 -> {
                // If WeChat is not installed, only a toast is shown and no request is sent.
                val api = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WX_APP_ID", true)
                if (api.isWXAppInstalled) {
                    Thread {
                        // 将该app注册到微信
                        api.registerApp("YOUR_WX_APP_ID")

                        val req = PayReq()
                        // Each field must be in the reply JSON; a missing key makes getString
                        // throw JSONException inside this thread, where nothing catches it.
                        val obj = JSONObject(data)
                        req.appId = "YOUR_WX_APP_ID"
                        req.partnerId = obj.getString("partnerid")
                        req.prepayId = obj.getString("prepayid")
                        req.nonceStr = obj.getString("noncestr")
                        req.timeStamp = obj.getString("timestamp")
                        req.packageValue = obj.getString("package")
                        req.sign = obj.getString("sign")
                        // The Context's hashCode is sent as a tag so that eventPay can pick this
                        // screen's result out of every WxPayEvent posted.
                        req.extData = "${mContext.hashCode()}"
                        LogUtil.show("==req.extData:${req.extData}", "WxPayEvent")
                        api.sendReq(req)// 在支付之前，如果应用没有注册到微信，应该先调用 IWXMsg.registerApp 将应用注册到微信
                    }.start()
                } else {
                    mContext.showToast("需要安装微信应用")
                }
            }
        }
    }

    fun paySuccess() {
        mContext.showToast("支付成功")
        // Other subscribers learn of the payment through PaySuccessEvent, while this screen sets
        // the same visibility as the paid case in initViewData.
        EventBusUtil.post(PaySuccessEvent())

        shoufei_info_layout_top.visibility = View.VISIBLE
        fufei_tip_layout_top.visibility = View.GONE
        shoufei_info_layout_bot.visibility = View.VISIBLE
        fufei_tip_layout_bot.visibility = View.GONE
    }

    /**
     * Runs on the main thread, so the visibility changes in paySuccess are made there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:${eventBus.extData}", "WxPayEvent")
        // Events with another extData, or with a type other than 1, are ignored. Inside, errCode 0
        // is success and -2 is a cancel, following WeChat's result codes; any other code shows a
        // failure toast.
        if (eventBus.extData == "${mContext.hashCode()}" && eventBus.type == 1) {
            if (eventBus.errCode == 0) {
                paySuccess()
            } else if (eventBus.errCode == -2) {
                mContext.showToast("取消支付")
            } else {
                mContext.showToast("支付失败")
            }
        }
    }
}
