/*
 * Runs one fragment for several phone-account screens: code login, password login, registration,
 * password reset, binding or rebinding a phone, and checking the old phone or old password. The
 * mode comes from the entryType argument. initView calls initViewType to hide and relabel layouts
 * for that mode, then wires the click listeners; the confirm and code-button listener objects are
 * handed this fragment. The public requestData and requestGetCode methods send each mode to its
 * own request. Every login-style success goes through initViewData, which replaces the stored
 * login info and opens the next screen. Sending a code starts a one-second Timer whose ticks go
 * through mHandler to initTime, and onDestroy stops both.
 */
package weltevik.hzy.app.login

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getRemeberPwd
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import java.util.Timer
import java.util.TimerTask

import weltevik.hzy.app.MainActivity
import weltevik.hzy.app.R
import weltevik.hzy.app.mine.RenzhengTempActivity

/**
 * Reads its mode from the arguments set in newInstance, so the same class serves every screen
 * listed in that factory's entryType doc.
 */
class LoginFragment : BaseFragment() {

    /**
     * Handler built with the no-argument constructor, so it is bound to the looper of the thread
     * that creates the fragment. Timer ticks run on the Timer's own thread and only post an empty
     * message here, which lets initTime touch views on this handler's thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }
    /**
     * Assigned only in next(). It is lateinit, so reading it before any code has been sent would
     * throw.
     */
    private lateinit var timerTask: TimerTask
    /**
     * Seconds left in the resend countdown. initTime decrements it before it is shown, and it is
     * reset to 60 once it reaches zero.
     */
    private var time: Int = 60

    private var dealType: Int = 0;
    /**
     * Mode selector read by initViewType, requestData and getAction. A value outside the handled
     * cases leaves the layout as inflated, and requestData answers it with the unknown-operation
     * toast.
     */
    private var entryType: Int = 0;
    /**
     * Text shown in title_tip_text. For entryType 3 it also decides the confirm label.
     */
    private var title: String = ""
    /**
     * Only consulted for entryType 4, 5 and 6. There it picks code login over password login, both
     * for the layout and for the request.
     */
    private var isDefaultLoginByCode:Boolean=false
    /**
     * When false, requestData skips the network and logs in with the local bean from loginTemp.
     * requestGetCode then starts the countdown without sending anything.
     */
    private var isUserApi: Boolean = true
    /**
     * Replaced with a new Timer in next(), because a cancelled java.util.Timer cannot schedule
     * tasks again.
     */
    private var timer = Timer()

    /**
     * Gives the base class the root FrameLayout of login_fragment_login, the layout this fragment
     * inflates.
     */
    override fun getEmptyLayout(): View {
        return (mView as View).findViewById(R.id.root_layout) as FrameLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance always puts all three keys. The defaults of 0 only apply when the fragment
        // is created some other way.
        val bundle = arguments
        bundle?.apply {
            entryType = bundle.getInt("entryType", 0)
            dealType = bundle.getInt("dealType", 0)
            title = bundle.getString("title")
        }
    }

    override fun getLayoutId(): Int = R.layout.login_fragment_login

    override fun initData() {}

    fun showKeyBoard(isShow: Boolean, height: Int) {
    }

    companion object {
        /**
         * @param entryType 0验证码登录 1密码登录 2注册 3找回/更换密码 4、5、6登录 7绑定手机 8更换绑定手机 11校验原手机号 12、13校验原密码
         */
        fun newInstance(entryType: Int, dealType: Int, title: String): LoginFragment {
            // Values travel as fragment arguments rather than constructor parameters, so Android
            // restores them when it recreates the fragment.
            val fragment = LoginFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("dealType", dealType)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Maps the screen mode to the action code sent with sendCode. For example, entryType 2 sends
     * 0, 3 sends 2, 7 or 8 send 1, and every other mode, including 0, 1 and 4 to 6, sends 3.
     */
    private fun getAction(): Int {
        return when (entryType) {
            2 -> 0
            3 -> 2
            7, 8 -> 1
            else -> 3
        }
    }


    /**
     * Code-login layout: hides both password rows, the invite-code row and the forget/register
     * row, leaving the phone and code inputs. The button then reads "登录" (log in).
     */
    private fun loginByCodeViewType(){
        (mView as View).apply {
            (findViewById(R.id.pwd_edit_layout) as LinearLayout).visibility = View.GONE
            (findViewById(R.id.pwd_edit_layout2) as LinearLayout).visibility = View.GONE
            (findViewById(R.id.yqm_layout) as LinearLayout).visibility = View.GONE
            (findViewById(R.id.forget_pwd_register_layout) as FrameLayout).visibility =
                View.GONE
            (findViewById(R.id.confirm_text) as TextViewApp).text = "登录"
            (findViewById(R.id.title_tip_text) as TextViewApp).visibility = View.VISIBLE
            (findViewById(R.id.title_tip_text) as TextViewApp).text = title
        }
    }

    /**
     * Password-login layout: hides the code row, the second password row and the invite-code row.
     * The forget/register row stays visible, so the forget-password and register links set up in
     * initView can be reached.
     */
    private fun loginByPwdViewType(){
        (mView as View).apply {
            (findViewById(R.id.code_layout) as LinearLayout).visibility = View.GONE
            (findViewById(R.id.pwd_edit_layout2) as LinearLayout).visibility = View.GONE
            (findViewById(R.id.yqm_layout) as LinearLayout).visibility = View.GONE
            (findViewById(R.id.confirm_text) as TextViewApp).text = "登录"
            (findViewById(R.id.title_tip_text) as TextViewApp).visibility = View.VISIBLE
            (findViewById(R.id.title_tip_text) as TextViewApp).text = title
        }
    }

    /**
     * Must run after mView is inflated, because every branch looks views up in it. initView calls
     * it before any listener is attached.
     */
    private fun initViewType() {
        when (entryType) {
            0 -> loginByCodeViewType() //验证码登录
            1 -> loginByPwdViewType()//密码登录
            // Registration keeps the phone, code and both password rows. Only the invite-code and
            // forget/register rows are hidden.
            2 -> (mView as View).apply {   //注册
                (findViewById(R.id.yqm_layout) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.forget_pwd_register_layout) as FrameLayout).visibility =
                    View.GONE
                (findViewById(R.id.confirm_text) as TextViewApp).text = "登录"
                (findViewById(R.id.title_tip_text) as TextViewApp).visibility = View.VISIBLE
                (findViewById(R.id.title_tip_text) as TextViewApp).text = title
            }
            // The confirm label depends on the title text. For example, the title "输入新密码" (enter
            // new password), which the entryType 13 path passes with mode 3, contains "新密码" and so
            // gives "更换密码" (change password). "找回密码" (recover password) gives "登录".
            3 -> (mView as View).apply { //输入密码
                (findViewById(R.id.yqm_layout) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.forget_pwd_register_layout) as FrameLayout).visibility =
                    View.GONE
                (findViewById(R.id.confirm_text) as TextViewApp).text =
                    if (title.contains("新密码")) "更换密码" else "登录"
                (findViewById(R.id.title_tip_text) as TextViewApp).visibility = View.VISIBLE
                (findViewById(R.id.title_tip_text) as TextViewApp).text = title
            }
            // While isDefaultLoginByCode is false, modes 4 to 6 look exactly like mode 1.
            // requestData makes the same choice, so the request always matches the visible fields.
            4, 5, 6 -> {
                if(isDefaultLoginByCode){
                    loginByCodeViewType()
                }else{
                    loginByPwdViewType()
                }
            }
            // Binding keeps the phone and code rows and hides both password rows. Mode 7 labels
            // the button "绑定手机" (bind phone) and mode 8 labels it "更换绑定" (change binding).
            7, 8 -> (mView as View).apply {//手机号码绑定登录
                (findViewById(R.id.pwd_edit_layout) as LinearLayout).visibility =
                    View.GONE
                (findViewById(R.id.pwd_edit_layout2) as LinearLayout).visibility =
                    View.GONE

                (findViewById(R.id.yqm_layout) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.forget_pwd_register_layout) as FrameLayout).visibility =
                    View.GONE
                (findViewById(R.id.confirm_text) as TextViewApp).text =
                    if (entryType == 7) "绑定手机" else "更换绑定"
                (findViewById(R.id.title_tip_text) as TextViewApp).visibility = View.VISIBLE
                (findViewById(R.id.title_tip_text) as TextViewApp).text = title
                // Only a rebind shows the note that the new number works with the current
                // password.
                if (entryType == 8) {
                    (findViewById(R.id.update_phone_tip_text) as TextViewApp).visibility = View.VISIBLE
                    (findViewById(R.id.update_phone_tip_text) as TextViewApp).text =
                        "换绑新手机号之后，可以用新的手机号及当前密码登录"
                }
            }
            // Old-phone check shows only the phone row, because requestData compares the number
            // locally with getPhone() and sends no code. It also hides the update-bind link, since
            // this screen is already that flow.
            11 -> (mView as View).apply {//输入旧手机号校验
                (findViewById(R.id.pwd_edit_layout) as LinearLayout).visibility =
                    View.GONE
                (findViewById(R.id.pwd_edit_layout2) as LinearLayout).visibility =
                    View.GONE
                (findViewById(R.id.yqm_layout) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.forget_pwd_register_layout) as FrameLayout).visibility =
                    View.GONE
                (findViewById(R.id.code_layout) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.confirm_text) as TextViewApp).text = "下一步"
                (findViewById(R.id.title_tip_text) as TextViewApp).visibility = View.VISIBLE
                (findViewById(R.id.title_tip_text) as TextViewApp).text = title
                (findViewById(R.id.update_phone_tip_text) as TextViewApp).visibility = View.VISIBLE
                (findViewById(R.id.update_phone_tip_text) as TextViewApp).text =
                    "手机号校验成功后可更换绑定"
                (findViewById(R.id.update_bind_phone_tip_layout) as LinearLayout).visibility =
                    View.GONE
            }
            // Old-password check hides the phone row, since requestCheckPwd uses the stored phone.
            // It keeps only the first password row, moved down 36 dp.
            12, 13 -> (mView as View).apply {//输入原密码校验 换手机号 更换密码
                (findViewById(R.id.pwd_edit_layout) as LinearLayout).viewSetLayoutParamsMarginLinear(
                    0, AppUtil.dp2px(36F), 0, 0
                )
                (findViewById(R.id.pwd_edit_layout) as LinearLayout).visibility =
                    View.VISIBLE
                (findViewById(R.id.pwd_edit_layout2) as LinearLayout).visibility =
                    View.GONE
                (findViewById(R.id.yqm_layout) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.forget_pwd_register_layout) as FrameLayout).visibility =
                    View.GONE
                (findViewById(R.id.code_layout) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.phone_layout) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.confirm_text) as TextViewApp).text = "下一步"
                (findViewById(R.id.title_tip_text) as TextViewApp).visibility = View.VISIBLE
                (findViewById(R.id.title_tip_text) as TextViewApp).text = title
                (findViewById(R.id.update_phone_tip_text) as TextViewApp).visibility = View.VISIBLE
                // Mode 13 leads on to changing the password and mode 12 leads on to rebinding the
                // phone, so only the hint text differs between them.
                if(entryType==13) (findViewById(R.id.update_phone_tip_text) as TextViewApp).text ="原密码校验成功后可更换密码" else (findViewById(R.id.update_phone_tip_text) as TextViewApp).text ="原密码校验成功后可更换绑定"
            }
            else -> mView.apply {

            }
        }
    }


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Lazy setup: once the base view exists, the root layout is built the first time the fragment
     * becomes visible. If it was not visible during onCreateView, this is where that happens.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before onCreateView, when there is no view to set up yet.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) initRootLayout()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base call is relied on to create mView. The root layout is built here only if the
        // page is already visible; otherwise setUserVisibleHint builds it later.
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // Remember-me is hidden, yet its selected state and listener are still set below. A mode
        // that shows it again would find it already working.
        mView.findViewById<TextViewApp>(R.id.remeber_me).visibility=View.GONE
        initViewType()
        mView.findViewById<TextViewApp>(R.id.remeber_me).isSelected = (mContext as Context).getRemeberPwd()
        mView.findViewById<TextViewApp>(R.id.remeber_me)
            .setOnClickListener(RememberMeClickListener(mView, this))

        mView.findViewById<TextViewApp>(R.id.code_login_text).setOnClickListener {
        // isFastClick guards every navigation click here, so a double tap does not open two
        // screens.
        if (AppUtil.isFastClick()) return@setOnClickListener
        LoginLayoutActivity.newInstance(mContext as Context,0, 1,false,true)
        }


        mView.findViewById<LinearLayout>(R.id.forget_pwd_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Opens password recovery with title "找回密码" (recover password) and mode 3, the mode
            // initViewType labels "登录" (log in) for that title.
            LoginDealActivity.newInstance(mContext as Context, "找回密码", 3, 0,true)
        }
        mView.findViewById<TextViewApp>(R.id.register_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            RegisterLayoutActivity.newInstance(mContext as Context,  2,  1)
        }

        mView.findViewById<LinearLayout>(R.id.update_bind_phone_tip_layout).setOnClickListener {
            // Starts the rebind chain: mode 12 checks the old password, and on success requestData
            // opens mode 8 with title "输入新手机号" (enter new phone).
            if (AppUtil.isFastClick()) return@setOnClickListener
            LoginDealActivity.newInstance(
                mContext as Context,
                "输入原登录密码",
                12,
                1
            )
        }

        // Each eye button has its own listener for its own password field (pwd_edit or pwd_edit2).
        mView.findViewById<ImageButton>(R.id.pwd_eye).setOnClickListener(PwdEyeClickListener(mView))
        mView.findViewById<ImageButton>(R.id.pwd_eye2).setOnClickListener(PwdEye2ClickListener(mView))

        mView.findViewById<TextViewApp>(R.id.confirm_text)
            .setOnClickListener(ConfirmClickListener(mView, this))
        (mView.findViewById(R.id.pwd_edit) as EditTextApp).filters = arrayOf(
            AppUtil.getInputFilterPwd(),
            InputFilter.LengthFilter(20)
        )
        mView.findViewById<TextViewApp>(R.id.code_time_text)
            .setOnClickListener(CodeTimeClickListener(mView, this))
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }


    /**
     * Entry point for the confirm action, with every field passed as a string. Modes 11, 12 and 13
     * are verification steps and return early: 11 is checked locally with no request, and 12 and
     * 13 verify the password over the network.
     */
    fun requestData(phone: String, code: String, pwd: String, yqm: String) {
        AppUtil.hideInput(mContext as Activity)
        if (entryType == 11) {
            // Exact string comparison with the stored phone, so a number typed with spaces or a
            // prefix is rejected.
            if (phone != (mContext as Context).getPhone()) {
                mContext.showToast("手机号不正确")
            } else {
                LoginDealActivity.newInstance(
                    mContext,
                    "输入新手机号",
                    8,
                    1
                )
            }
            return
        }
        if (entryType == 12) {
            // requestCheckPwd shows its own loading dialog, because this early return skips the
            // one shown below.
            requestCheckPwd(pwd) { LoginDealActivity.newInstance(mContext as Context, "输入新手机号", 8, 1) }
            return
        }
        if (entryType == 13) {
            requestCheckPwd(pwd) { LoginDealActivity.newInstance(mContext as Context, "输入新密码", 3, 1) }
            return
        }
        // Checked after the verification modes, so modes 11 to 13 behave the same whichever value
        // it has.
        if (!isUserApi) {
            initViewData(loginTemp())
            return
        }
        (mContext as BaseActivity).showDialogLoading(true)
        // Each branch matches the fields initViewType left visible for that mode. For example,
        // mode 7 sends phone, code and pwd even though both password rows are hidden.
        when (entryType) {
            0 -> requestLoginByCode(phone, code)
            1 -> requestLoginByPwd(phone, pwd)
            2 -> requestRegister(phone, code, pwd, yqm)
            3 -> requestUpdatePwd(phone, code, pwd)
            4, 5, 6 ->if(isDefaultLoginByCode) requestLoginByCode(phone, code) else requestLoginByPwd(phone, pwd)
            7 -> requestBindPhone(phone, code, pwd)
            8 -> requestBindPhoneUpdate(phone, code, pwd)
            else -> {
                (mContext as BaseActivity).showDialogLoading(false)
                mContext.showToast("未知操作")
            }
        }
    }

    /**
     * Sends a verification code for the phone, with the action from getAction. The countdown
     * starts only after the server accepts the request, or straight away when isUserApi is false.
     */
    fun requestGetCode(phone: String) {
        AppUtil.hideInput(mContext as Activity)
        if (!isUserApi) {
            BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
            next()
            return
        }
        (mContext as BaseActivity).showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().sendCode(phone, getAction()),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragment, null, 1)
                    this@LoginFragment.next()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragment,
                        errorInfo,
                        null,
                        1
                    )
                    (mView as View).findViewById<TextViewApp>(R.id.code_time_text).isEnabled = true
                }
            })
    }

    /**
     * Stops the ticking Timer and drops any tick already queued, so initTime does not run against
     * views after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * One tick per second, on the handler's thread. Example: the first tick runs at once and shows
     * 59. The 60th tick, about 59 seconds later, brings time to 0, which cancels the timer,
     * restores 60 and re-enables the "获取验证码" (get code) button.
     */
    private fun initTime() {
        if (--time <= 0) {
            timer.cancel()
            time = 60
            (mView as View).findViewById<TextViewApp>(R.id.code_time_text).apply {
                isEnabled = true
                text = "获取验证码"
                visibility = View.VISIBLE
            }
            (mView as View).findViewById<TextViewApp>(R.id.code_tip_time_text).visibility =
                View.INVISIBLE
        } else {
            (mView as View).findViewById<TextViewApp>(R.id.code_time_text).apply {
                isEnabled = false
                text = "" + time + "s"
                // The countdown text is set here but this view is hidden. code_tip_time_text shows
                // the visible "N秒后重新获取" (retry in N seconds) message instead.
                visibility = View.INVISIBLE
            }
            (mView as View).findViewById<TextViewApp>(R.id.code_tip_time_text).apply {
                text = "" + time + "秒后重新获取"
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Cancelling first means a repeated send restarts the countdown instead of running two timers.
     * time is not reset here, so an interrupted countdown carries on from its current value.
     */
    private fun next() {
        (mContext as Context).showToast("验证码已发送")
        timer.cancel()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        // Zero delay makes the first tick, and the first visible number, appear immediately. After
        // that, ticks come every 1000 ms.
        timer.schedule(timerTask, 0, 1000)
    }


    private fun requestLoginByCode(phone: String, code: String) {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().loginByCode(phone, code),
            mContext,
            this,
            object : HttpObserver<LoginInfoBean>(mContext) {
                // Only a non-null data object moves on to initViewData. A success with no data
                // stops after nextInfoCommon.
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragment, null, 1)
                    t.data?.apply {
                        initViewData(this)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    private fun requestBindPhone(phone: String, code: String, pwd: String) {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().bindPhone(phone, code, pwd),
            mContext,
            this,
            object : HttpObserver<LoginInfoBean>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragment, null, 1)
                    t.data?.apply {
                        initViewData(this)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    /**
     * Same as requestBindPhone, except bindPhone gets an extra argument of 1. The response is
     * handled identically.
     */
    private fun requestBindPhoneUpdate(phone: String, code: String, pwd: String) {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().bindPhone(phone, code, pwd, 1),
            mContext,
            this,
            object : HttpObserver<LoginInfoBean>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragment, null, 1)
                    t.data?.apply {
                        initViewData(this)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    /**
     * Builds the login result used when isUserApi is false, with token "1" and userId 1. isAuth is
     * left at the bean's default, and that default decides which screen initViewData opens.
     */
    private fun loginTemp(): LoginInfoBean {
        val loginInfoBean = LoginInfoBean()
        loginInfoBean.token = "1"
        loginInfoBean.userId = 1
        // Takes the typed phone as the account, and falls back to the fixed number only when the
        // field is empty.
        loginInfoBean.account = if ((mView as View).findViewById<EditTextApp>(R.id.phone_edit).text.isNullOrEmpty()) "18712341234" else (mView as View).findViewById<EditTextApp>(
            R.id.phone_edit
        ).text.toString()
        return loginInfoBean
    }

    private fun requestLoginByPwd(phone: String, pwd: String) {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().loginByPwdPhone(phone, pwd),
            mContext,
            this,
            object : HttpObserver<LoginInfoBean>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragment, null, 1)
                    t.data?.apply {
                        initViewData(this)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    //校验原密码：以当前手机号和输入的密码登录，通过后再继续
    private fun requestCheckPwd(pwd: String, onChecked: () -> Unit) {
        (mContext as BaseActivity).showDialogLoading(true)
        // Logs in with the stored phone and the typed password, so a wrong old password surfaces
        // through error().
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().loginByPwdPhone((mContext as Context).getPhone(), pwd),
            mContext,
            this,
            object : HttpObserver<LoginInfoBean>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragment, null, 1)
                    // Saves the new token only if one came back. onChecked still runs when data or
                    // token is null.
                    t.data?.token?.let { (mContext as Context).setToken(it) }
                    onChecked()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    private fun requestRegister(phone: String, code: String, pwd: String, yqm: String) {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().register(phone, code, pwd, yqm),
            mContext,
            this,
            object : HttpObserver<LoginInfoBean>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragment, null, 1)
                    t.data?.apply {
                        initViewData(this)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    private fun requestUpdatePwd(phone: String, code: String, pwd: String) {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().updatePwd(phone, code, pwd),
            mContext,
            this,
            object : HttpObserver<LoginInfoBean>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragment, null, 1)
                    t.data?.apply {
                        initViewData(this)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    /**
     * Shared success path: stored login info is cleared before the new result is written, so
     * nothing from a previous account is kept, then the account is saved through AppUtil.
     */
    private fun initViewData(result: LoginInfoBean) {
        LoginUtil.clearLoginInfo(mContext as Context)
        LoginUtil.setLoginInfo(mContext, result)
        AppUtil.saveLoginedAccount(mContext as Context, result)
        if (isToMain()) {
            // A nonzero isAuth opens MainActivity. Zero opens RenzhengTempActivity.
            if(result.isAuth!=0) MainActivity.newInstance(mContext) else RenzhengTempActivity.newInstance(mContext)
        } else {
            mContext.finish()
        }
    }

    private fun isToMain(): Boolean {
        return true
    }
}
