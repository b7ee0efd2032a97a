/*
 * Login screen that reads its entry mode from intent extras, lays out a header, a WeChat login
 * button, an agreement row and a single-fragment ViewPager, then handles the WeChat login reply.
 * Unless entryType is 9, onCreate finishes every activity held by AppManager before the base class
 * creates the screen. initView then runs immersion setup, initViewType, initViewpager and initData
 * in that order. The isShowKeyboard flag, set by showKeyBoard, decides whether a delayed callback
 * shows the agreement row again. requestWxLogin saves the returned login info and opens phone
 * binding, MainActivity or RenzhengTempActivity, based on the account and isAuth fields.
 */
package weltevik.hzy.app.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.weixinLogin
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import rx.android.schedulers.AndroidSchedulers

import weltevik.hzy.app.MainActivity
import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.common.XieyiActivity
import weltevik.hzy.app.mine.RenzhengTempActivity

/**
 * 登录界面
 */

class LoginLayoutActivity : AppBaseActivity() {

    companion object {
        /**
         * Puts entryType, dealType and isShowYouke into the intent under the same keys that
         * onCreate reads back.
         */
        fun newInstance(mContext: Context, entryType: Int, dealType: Int, isFromLoginTemp: Boolean=false, isShowYouke: Boolean = false) {
            mContext.startActivity(Intent(mContext, LoginLayoutActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("dealType", dealType)
                    .putExtra("isShowYouke", isShowYouke))
        }
    }

    private var isShowYouke = false//是否展示游客登录按钮
    /**
     * The value 9 keeps the existing activity stack, shrinks the agreement row to zero height and
     * picks AppLoginFragment.
     */
    private var entryType = 0
    private var dealType = 0
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun getLayoutId(): Int {
        return R.layout.login_activity_tab_viewpager_login_register
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // The field values are the defaults, so a missing extra gives false, 0 and 0, and the
        // three fields are set before super.onCreate runs.
        isShowYouke = intent.getBooleanExtra("isShowYouke", isShowYouke)
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        // Every entryType except 9 clears the activities tracked by AppManager, so Back from here
        // does not return to an earlier screen.
        if(entryType!=9){
            AppManager.finishAllActivity()
        }
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The immersion setup and initViewType run before initViewpager, so the header and agreement
     * row are set up before the login fragment is attached.
     */
    override fun initView() {
        immersionBar().run {
            AppUtil.setFullScreenAndMarginImmersion(this,mContext,findViewById<View>(R.id.view_temp_login),true,false)
        }
        initViewType()
        initViewpager()
        initData()
    }

    /**
     * When the keyboard opens, the agreement row is hidden. When it closes, the row comes back
     * only after 300 ms and only if the keyboard is still closed. For example, if the keyboard
     * closes at 0 ms and reopens at 200 ms, the callback at 300 ms sees isShowKeyboard true and
     * leaves the row hidden.
     */
    override fun showKeyBoard(isShow: Boolean, height: Int) {
        super.showKeyBoard(isShow, height)
        LogUtil.show("showKeyBoard====isShow:$isShow=====height:$height","location")
        // The flag is updated before the delayed callback is scheduled, so the callback reads the
        // latest keyboard state rather than the state at scheduling time.
        isShowKeyboard = isShow
        if(isShow){
            findViewById<LinearLayout>(R.id.xieyi_layout).visibility=View.GONE
        }else{
            if(findViewById<LinearLayout>(R.id.xieyi_layout).visibility==View.GONE){
                ExecutorObj.delayInvoke(mContext,300L,object : ExecutorObj.DelayCallBack{
                    override fun callBack() {
                        if(!isShowKeyboard){
                            findViewById<LinearLayout>(R.id.xieyi_layout).visibility=View.VISIBLE
                        }
                    }

                })
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down ExecutorObj, which showKeyBoard uses for the delayed re-show of the agreement
        // row.
        ExecutorObj.destroy()
    }

    /**
     * 是否同意协议
     */
    val isAgreeXieyi: Boolean get() {
        // Consent is the selected state of agree_img only while agree_layout is visible. If that
        // layout is hidden or gone, the getter returns true and login is allowed.
        if(findViewById<FrameLayout>(R.id.agree_layout).visibility==View.VISIBLE){
            return findViewById<ImageView>(R.id.agree_img).isSelected
        }
        return true
    }
    /**
     * Written only by showKeyBoard and read by its delayed callback.
     */
    private var isShowKeyboard = false
    private fun initViewType() {
        mContext.addOnSoftKeyBoardVisibleListener(findViewById<View>(R.id.view_temp))
        // For entryType 9 the row is collapsed through its layout height instead of its
        // visibility, so the visibility changes in showKeyBoard cannot make it appear.
        if(entryType==9){
            findViewById<LinearLayout>(R.id.xieyi_layout).run {
                viewSetLayoutParamsWh(this,RelativeLayout.LayoutParams.MATCH_PARENT,0)
            }
        }else{
            findViewById<LinearLayout>(R.id.xieyi_layout).run {
                viewSetLayoutParamsWh(this,RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT)
            }
        }
        // The register text is given a label, an icon and a click handler but is set to GONE,
        // while only the back image is shown.
        findViewById<LayoutHeader>(R.id.layout_header).visibility =View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).backImg.visibility =View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).backText.visibility =View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility =View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text ="注册"
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.dl_xyb,0)
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each click handler returns early when AppUtil.isFastClick reports a repeated
                // tap, so one tap cannot open a screen or start a login twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                RegisterLayoutActivity.newInstance(mContext,2,1)
            }
        })
        findViewById<TextViewApp>(R.id.denglu_tip_text).visibility =View.GONE
        findViewById<TextViewApp>(R.id.weixin_imgbtn).visibility =View.VISIBLE
        findViewById<TextViewApp>(R.id.youke_imgbtn).visibility =View.GONE

        findViewById<TextViewApp>(R.id.weixin_imgbtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The WeChat login starts only after the user has agreed. Otherwise a toast is
                // shown and no request is made.
                if (!isAgreeXieyi) {
                    mContext.showToast("请阅读并同意协议内容")
                    return
                }
                mContext.weixinLogin()
            }
        })

        findViewById<TextViewApp>(R.id.zhifubao_imgbtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                mContext.weixinLogin()
            }
        })

        findViewById<TextViewApp>(R.id.youke_imgbtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Guest login goes straight to MainActivity through loginTemp.
                loginTemp()
            }
        })
        findViewById<TextViewApp>(R.id.yonghuxieyi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Opens the agreement page with type 0 for the user service agreement. The privacy
                // handler below uses type 1.
                XieyiActivity.newInstance(mContext,0,"用户服务协议")
            }
        })
        findViewById<TextViewApp>(R.id.yinsizhengce).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                XieyiActivity.newInstance(mContext,1,"隐私协议")
            }
        })
        findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Flips the selected state that isAgreeXieyi reads as consent.
                findViewById<ImageView>(R.id.agree_img).isSelected = !findViewById<ImageView>(R.id.agree_img).isSelected
            }
        })
    }

    private fun initViewpager() {
        // Clearing the list first keeps a repeat call from adding a second fragment.
        mList.clear()
        // Exactly one fragment is added. isShowYouke picks LoginFragmentDefaultPhone. Otherwise
        // entryType 9 picks AppLoginFragment with an empty title, and any other entryType picks
        // LoginFragment with the welcome title. For example, isShowYouke false with entryType 9
        // gives AppLoginFragment.
        mList.add(if(isShowYouke){
            LoginFragmentDefaultPhone.newInstance(entryType, dealType,"欢迎登录"+getString(R.string.app_name))
        }else{
            if(entryType==9)AppLoginFragment.newInstance(entryType, dealType,"")else LoginFragment.newInstance(entryType, dealType,"欢迎登录"+getString(R.string.app_name))
        })
        // With one fragment this limit is 1, so the page is kept in memory.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter

    }

    /**
     * 微信登录
     */
    override fun requestWxLogin(platformAccount:String,name:String,url:String) {
        // Shows the loading dialog, calls the WeChat login API and delivers the result on the main
        // thread. The subscription is registered on mContext.subscription.
        showDialogLoading(true)
        mContext.subscription.add(BaseRequestUtil.getHttpApi().weixinLogin(platformAccount,name,url).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<LoginInfoBean>(mContext) {
                    override fun next(t: BaseResponse<LoginInfoBean>) {
                        // The loading dialog is closed first. When data is null, nothing further
                        // happens.
                        showDialogLoading(false)
                        t.data?.run {
                            LoginUtil.setLoginInfo(mContext,this)
                            // An empty or null account means no phone is linked, so the phone
                            // binding flow opens with type 7. Otherwise a non-zero isAuth opens
                            // MainActivity, and 0 opens RenzhengTempActivity.
                            if (account.isNullOrEmpty()) {
                                LoginDealActivity.newInstance(mContext,"绑定手机",7,0,true)
                            } else{
                                if(isAuth!=0){
                                    MainActivity.newInstance(mContext)
                                }else{
                                    RenzhengTempActivity.newInstance(mContext)
                                }
                            }
                        }
                    }
                    override fun error(errorInfo: String?) {
                        // The error text from HttpObserver is shown as a toast.
                        mContext.showToast(errorInfo)
                    }
                }))
    }

    private fun loginTemp(){
        // Guest mode opens MainActivity without a login request and without storing login info.
        MainActivity.newInstance(mContext)
    }
    private fun initData() {
    }
}
