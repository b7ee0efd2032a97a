/*
 * Registration-style entry screen that hosts one login fragment in a ViewPager and wires up the
 * header, WeChat button, agreement links and agreement checkbox around it. The entryType and
 * dealType extras come in through the intent and are passed on to the fragment and to
 * LoginLayoutActivity. The soft-keyboard listener hides the agreement bar while typing and brings
 * it back after a delay. When a WeChat login reaches requestWxLogin, the result is saved through
 * LoginUtil and the user is sent to phone binding, verification or the main screen, depending on
 * the returned account and isAuth.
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

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.weixinLogin
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import rx.android.schedulers.AndroidSchedulers

import weltevik.hzy.app.MainActivity
import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.common.XieyiActivity
import weltevik.hzy.app.mine.RenzhengTempActivity

class RegisterLayoutActivity : AppBaseActivity() {
    private var entryType: Int = 0
    private var dealType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras are read before super.onCreate, so any setup the base class runs during that
        // call already sees them; a missing extra keeps the default 0.
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        super.onCreate(savedInstanceState)
    }

    companion object {
        /**
         * Fire-and-forget launch: the extras read back in onCreate are attached here, and no
         * result is expected.
         */
        fun newInstance(mContext: Context, entryType: Int, dealType: Int) {
            mContext.startActivity(Intent(mContext, RegisterLayoutActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("dealType", dealType))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity_tab_viewpager_login_register
    }

    override fun onResume() {
        super.onResume()

    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), getMContext(), findViewById(R.id.view_temp_login), true, false)
        initViewType()
        initViewpager()
        initData()
    }

    /**
     * Latest keyboard state from showKeyBoard, read again by the delayed callback to decide
     * whether the agreement bar may reappear.
     */
    private var isShowKeyboard = false

    override fun showKeyBoard(isShow: Boolean, height: Int) {
        super.showKeyBoard(isShow, height)
        LogUtil.show("showKeyBoard====isShow:$isShow=====height:$height", "location")
        isShowKeyboard = isShow
        // The bar is hidden at once when the keyboard opens, but only restored after a 300 ms
        // delay when it closes.
        if (isShow) {
            findViewById<LinearLayout>(R.id.xieyi_layout).visibility = View.GONE
        } else {
            // Show the agreement bar again only if the keyboard is still hidden after the delay
            if (findViewById<LinearLayout>(R.id.xieyi_layout).visibility == View.GONE) {
                ExecutorObj.delayInvoke(getMContext(), 300, object : ExecutorObj.DelayCallBack {
                    override fun callBack() {
                        if (!isShowKeyboard) {
                            findViewById<LinearLayout>(R.id.xieyi_layout).visibility = View.VISIBLE
                        }
                    }
                })
            }
        }
    }

    private val mList: ArrayList<BaseFragment> = ArrayList()
    private lateinit var mAdapter: FragmentAdapter


    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    /**
     * If the checkbox area is not visible, agreement is treated as given (true). Otherwise the
     * answer is the selected state of agree_img, which the agree_layout click toggles.
     */
    val isAgreeXieyi: Boolean
        get() = if (findViewById<FrameLayout>(R.id.agree_layout).visibility == View.VISIBLE) {
            findViewById<ImageView>(R.id.agree_img).isSelected
        } else {
            true
        }

    private fun initViewType() {
        getMContext().addOnSoftKeyBoardVisibleListener(findViewById(R.id.view_temp))
        viewSetLayoutParamsWh(findViewById(R.id.xieyi_layout), -1, -2)
        findViewById<LayoutHeader>(R.id.layout_header).backImg.visibility = View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).backText.visibility = View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "登录"
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dl_xyb, 0)
        // Guarded against fast repeat taps; opens the separate login screen with the same
        // entryType and dealType plus a true flag.
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            LoginLayoutActivity.newInstance(getMContext(), entryType, dealType, true)
        }
        findViewById<TextViewApp>(R.id.denglu_tip_text).visibility = View.GONE
        findViewById<TextViewApp>(R.id.weixin_imgbtn).visibility = View.VISIBLE
        findViewById<TextViewApp>(R.id.youke_imgbtn).visibility = View.GONE
        findViewById<TextViewApp>(R.id.weixin_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Agreement is checked before weixinLogin, so a tap without the box ticked only shows
            // a toast and starts nothing.
            if (!isAgreeXieyi) {
                showToast(getMContext(), "请阅读并同意协议内容")
                return@setOnClickListener
            }
            weixinLogin(getMContext())
        }
        //登录
        findViewById<TextViewApp>(R.id.zhifubao_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            weixinLogin(getMContext())
        }
        findViewById<TextViewApp>(R.id.yonghuxieyi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XieyiActivity.newInstance(getMContext(), 0, "用户服务协议")
        }
        findViewById<TextViewApp>(R.id.yinsizhengce).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XieyiActivity.newInstance(getMContext(), 1, "隐私协议")
        }
        // Each tap flips the selected state; no fast-click guard, so two quick taps cancel each
        // other out.
        findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener {
            findViewById<ImageView>(R.id.agree_img).isSelected = !findViewById<ImageView>(R.id.agree_img).isSelected
        }
    }

    private fun initViewpager() {
        // Clearing first means a second call rebuilds the list instead of appending another
        // LoginFragment.
        mList.clear()
        val fragment1 = LoginFragment.newInstance(entryType, dealType, "欢迎登录" + getString(R.string.app_name))
        mList.add(fragment1)
        // The limit equals the page count (1 here), so every page stays attached.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    private fun initData() {

    }

    /**
     * Shows the loading dialog, then sends the WeChat account, name and url to the weixinLogin
     * API. The observer runs on the main thread and is added to the context's subscription set.
     */
    override fun requestWxLogin(platformAccount: String, name: String, url: String) {
        showDialogLoading(true)

        getMContext().subscription.add(BaseRequestUtil.getHttpApi().weixinLogin(platformAccount, name, url)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<LoginInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    // The dialog is dismissed as soon as any response arrives; if data is null,
                    // nothing else happens after that.
                    showDialogLoading(false)
                    val data = t.data
                    if (data != null) {
                        // Login info is stored before any navigation, in every branch below.
                        LoginUtil.setLoginInfo(getMContext(), data)
                        // Routing example: an empty or null account opens LoginDealActivity for
                        // phone binding (7, 0, true); a non-empty account with isAuth 0 opens
                        // RenzhengTempActivity; any other isAuth value opens MainActivity.
                        if (data.account.isNullOrEmpty()) {
                            LoginDealActivity.newInstance(getMContext(), "绑定手机", 7, 0, true)
                        } else {
                            if (data.isAuth != 0) {
                                MainActivity.newInstance(getMContext())
                            } else {
                                RenzhengTempActivity.newInstance(getMContext())
                            }
                        }
                    }
                }

                // Failures only show the error text as a toast.
                override fun error(errorInfo: String?) {
                    showToast(getMContext(), errorInfo)
                }
            })
        )
    }
}
