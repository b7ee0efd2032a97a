/*
 * Drives one login-style screen whose mode comes from the entryType argument: code or password
 * login, registration, password change, phone binding and account switching. initViewType shows
 * and hides layout sections and sets the button text for that mode. The click listeners set up in
 * initView call back into requestData and requestGetCode, which pick the API call by the same
 * entryType. A successful response goes to initViewData, which stores the login info and opens the
 * next activity. Sending a code starts a Timer whose ticks are passed to a Handler that counts
 * down the resend button, and onDestroy stops both.
 */
package weltevik.hzy.app.login

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getLoginedAccount
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getRemeberPwd
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.pickerview.PickerDialogUtil
import java.util.Timer
import java.util.TimerTask
import weltevik.hzy.app.MainActivity
import weltevik.hzy.app.R
import weltevik.hzy.app.mine.RenzhengTempActivity

/**
 * APp登录Fragment
 */
class AppLoginFragment : BaseFragment() {
    /**
     * 入口类型：0验证码登录，1密码登录，2注册，3修改密码，4、5、6登录，7绑定手机，8绑定手机修改，9切换账号
     */
    private var entryType: Int = 0
    /**
     * 处理类型
     */
    private var dealType: Int = 0
    /**
     * 标题
     */
    private var title: String = ""

    /**
     * 是否默认使用验证码登录
     */
    private val isDefaultLoginByCode = true

    /**
     * 是否使用接口登录
     */
    private var isUserApi = true

    /**
     * The empty or error state is drawn into root_layout, so that id must exist in
     * login_fragment_login_app.
     */
    override fun getEmptyLayout(): View = getMView().findViewById<FrameLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys read here must match the ones written in newInstance. Without arguments,
        // entryType and dealType stay 0 and title stays empty, which gives the code-login layout.
        arguments?.let {
            entryType = it.getInt("entryType")
            dealType = it.getInt("dealType")
            title = it.getString("title")
        }
    }

    /**
     * 获取验证码类型
     */
    private fun getAction(): Int {
        // Maps the screen mode to the action code sent with sendCode. For example, registration
        // (2) sends 0, password change (3) sends 2, binding (7 or 8) sends 1, and every other
        // mode, such as login type 4, sends 3.
        return when (entryType) {
            2 -> 0
            3 -> 2
            7, 8 -> 1
            else -> 3
        }
    }


    /**
     * 初始化验证码登录的界面类型
     */
    private fun loginByCodeViewType() {
        // Hides the password, second password, yqm and forget/register rows, which leaves the
        // phone and code rows for a code-based login.
        val mView = getMView()
        (mView.findViewById<LinearLayout>(R.id.pwd_edit_layout)).visibility = View.GONE
        (mView.findViewById<LinearLayout>(R.id.pwd_edit_layout2)).visibility = View.GONE
        (mView.findViewById<LinearLayout>(R.id.yqm_layout)).visibility = View.GONE
        (mView.findViewById<LinearLayout>(R.id.forget_pwd_register_layout)).visibility = View.GONE
        (mView.findViewById<TextViewApp>(R.id.confirm_text)).text = "登录"
        (mView.findViewById<TextViewApp>(R.id.title_tip_text)).visibility = View.VISIBLE
        (mView.findViewById<TextViewApp>(R.id.title_tip_text)).text = title
    }

    /**
     * 初始化密码登录的界面类型
     */
    private fun loginByPwdViewType() {
        // Hides the code, second password and yqm rows but leaves forget_pwd_register_layout as it
        // is in the layout, so the forget-password link stays reachable in password login.
        val mView = getMView()
        (mView.findViewById<LinearLayout>(R.id.code_layout)).visibility = View.GONE
        (mView.findViewById<LinearLayout>(R.id.pwd_edit_layout2)).visibility = View.GONE
        (mView.findViewById<LinearLayout>(R.id.yqm_layout)).visibility = View.GONE

        (mView.findViewById<TextViewApp>(R.id.confirm_text)).text = "登录"
        (mView.findViewById<TextViewApp>(R.id.title_tip_text)).visibility = View.VISIBLE
        (mView.findViewById<TextViewApp>(R.id.title_tip_text)).text = title
    }

    /**
     * The cases that return early (0, 1, 4–6 and unknown types) skip the title assignment at the
     * bottom. The helper methods they call already set title_tip_text, and unknown types leave the
     * layout untouched. Cases 2, 3, 7, 8 and 9 fall through to it.
     */
    private fun initViewType() {
        val mView = getMView()
        when (entryType) {
            0 -> {
                loginByCodeViewType()
                return
            }
            1 -> {
                loginByPwdViewType()
                return
            }
            2 -> {//注册
                (mView.findViewById<LinearLayout>(R.id.yqm_layout)).visibility = View.VISIBLE
                (mView.findViewById<LinearLayout>(R.id.forget_pwd_register_layout)).visibility = View.GONE
                (mView.findViewById<TextViewApp>(R.id.confirm_text)).text = "注册登录"
                (mView.findViewById<TextViewApp>(R.id.title_tip_text)).visibility = View.VISIBLE
            }
            3 -> {//修改密码
                (mView.findViewById<LinearLayout>(R.id.yqm_layout)).visibility = View.GONE
                (mView.findViewById<LinearLayout>(R.id.forget_pwd_register_layout)).visibility = View.GONE
                (mView.findViewById<TextViewApp>(R.id.confirm_text)).text = if (title == "修改密码") "完成" else "完成并登录"
                (mView.findViewById<TextViewApp>(R.id.title_tip_text)).visibility = View.VISIBLE
            }
            4, 5, 6 -> {//登录
                // isDefaultLoginByCode is a constant true, so types 4, 5 and 6 currently get the
                // code layout. requestData checks the same flag, so the layout and the request
                // stay paired.
                if (isDefaultLoginByCode) {
                    loginByCodeViewType()
                } else {
                    loginByPwdViewType()
                }
                return
            }
            7, 8 -> {//换绑手机
                (mView.findViewById<LinearLayout>(R.id.pwd_edit_layout)).visibility = View.GONE
                (mView.findViewById<LinearLayout>(R.id.pwd_edit_layout2)).visibility = View.GONE
                (mView.findViewById<LinearLayout>(R.id.yqm_layout)).visibility = View.GONE
                (mView.findViewById<LinearLayout>(R.id.forget_pwd_register_layout)).visibility = View.GONE

                (mView.findViewById<TextViewApp>(R.id.confirm_text)).text = if (entryType == 7) "绑定手机" else "更换绑定"
                (mView.findViewById<TextViewApp>(R.id.title_tip_text)).visibility = View.VISIBLE
            }
            9 -> { //切换账号
                (mView.findViewById<LinearLayout>(R.id.zhanghao_layout)).visibility = View.VISIBLE
                (mView.findViewById<LinearLayout>(R.id.pwd_edit_layout)).visibility = View.GONE
                (mView.findViewById<LinearLayout>(R.id.pwd_edit_layout2)).visibility = View.GONE
                (mView.findViewById<LinearLayout>(R.id.yqm_layout)).visibility = View.GONE
                (mView.findViewById<LinearLayout>(R.id.forget_pwd_register_layout)).visibility = View.GONE
                (mView.findViewById<LinearLayout>(R.id.phone_layout)).visibility = View.GONE
                (mView.findViewById<LinearLayout>(R.id.code_layout)).visibility = View.GONE

                (mView.findViewById<TextViewApp>(R.id.confirm_text)).text = "切换账号"
                (mView.findViewById<TextViewApp>(R.id.title_tip_text)).visibility = View.VISIBLE
            }
            else -> return
        }
        (mView.findViewById<TextViewApp>(R.id.title_tip_text)).text = title

    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * The root layout is built lazily. If the view already exists and the page becomes visible, it
     * is built here once. Otherwise onCreateView builds it when the page is already visible at
     * creation. isInitRoot prevents a second build.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base call creates the view that getMView returns. initRootLayout needs that view, so
        // the super call must come first.
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }

    override fun getLayoutId(): Int = R.layout.login_fragment_login_app

    override fun initView(mView: View) {
        // The remember-me control stays hidden in every mode, but its selected state is still
        // loaded from the stored preference and given a listener.
        mView.findViewById<TextViewApp>(R.id.remeber_me)!!.visibility = View.GONE
        initViewType()
        mView.findViewById<TextViewApp>(R.id.remeber_me)!!.isSelected = getRemeberPwd(getMContext())
        //记住密码
        mView.findViewById<TextViewApp>(R.id.remeber_me)!!.setOnClickListener(RememberMeClickListener(mView, this))
        //找回密码
        mView.findViewById<LinearLayout>(R.id.forget_pwd_text)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Returns without opening anything when AppUtil.isFastClick reports true, so a
                // double tap does not start two screens.
                if (AppUtil.isFastClick()) {
                    return
                }
                LoginDealActivity.newInstance(
                    getMContext(),
                    "找回密码",
                    3,
                    0,
                    true
                )
            }
        })
        //眼睛
        mView.findViewById<ImageButton>(R.id.pwd_eye)!!.setOnClickListener(PwdEyeClickListener(mView))
        mView.findViewById<ImageButton>(R.id.pwd_eye2)!!.setOnClickListener(PwdEye2ClickListener(mView))
        //确定
        mView.findViewById<TextViewApp>(R.id.confirm_text)!!.setOnClickListener(ConfirmClickListener(mView, this))

        val header = mView.findViewById<HeaderWithViewLayout>(R.id.zhanghao_tip_icon)
        val textView = mView.findViewById<TextViewApp>(R.id.zhanghao_tip_text)
        //初始化账号
        header.setHeadIcon(getUrl(getMContext()))
        textView.text = getPhone(getMContext())
        //更换账号
        mView.findViewById<LinearLayout>(R.id.zhanghao_layout)!!
            .setOnClickListener(ZhanghaoLayoutClickListener(mView, this))
        //初始化密码输入框
        mView.findViewById<EditTextApp>(R.id.pwd_edit)!!.filters = arrayOf(
            AppUtil.getInputFilterPwd(),
            InputFilter.LengthFilter(20)
        )
        //获取验证码
        mView.findViewById<TextViewApp>(R.id.code_text)!!.setOnClickListener(CodeClickListener(mView, this))
        //重新获取
        mView.findViewById<TextViewApp>(R.id.code_time_text)!!.setOnClickListener(CodeTimeClickListener(mView, this))

    }


    companion object {
        /**
         * @param entryType 入口类型
         * @param dealType 处理类型
         * @param title 标题
         * @return AppLoginFragment
         */
        fun newInstance(entryType: Int, dealType: Int, title: String): AppLoginFragment {
            // Packs the three values under the keys that onCreate reads back. Passing arguments
            // this way, instead of through a constructor, keeps them available when the system
            // recreates the fragment.
            val fragment = AppLoginFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("dealType", dealType)
            bundle.putString("title", title)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun initData() {
    }

    fun showKeyBoard(isShow: Boolean, height: Int) {

    }

    /**
     * 选中账号的位置
     */
    internal var optionZhanghao: Int = 0
    /**
     * Filled once, on the first call to changeZhanghao, and reused after that. Accounts saved
     * later appear only after the fragment is recreated. optionZhanghao is the picker's starting
     * index into this list.
     */
    internal val mListZhanghao = ArrayList<String>()
    /**
     * 切换账号
     */
    internal fun changeZhanghao(
        textView: TextView?, header: HeaderWithViewLayout,
        register_header_img: ImageView
    ) {
        // The keyboard is hidden so it does not cover the bottom picker.
        AppUtil.hideInput(getMContext())
        // The stored accounts form one comma-separated string. For example, "a,b" gives two
        // entries. If nothing is stored, the list falls back to the single current phone.
        if (mListZhanghao.isEmpty()) {
            val accountData = getLoginedAccount(getMContext())
            if (accountData.isEmpty()) {
                mListZhanghao.add(getPhone(getMContext()))
            } else {
                val accountList = accountData.split(",")
                mListZhanghao.addAll(accountList)
            }
        }
        // PickerListener receives the chosen entry together with the text view and header it
        // should update.
        PickerDialogUtil.initStringPickerView(
            getMContext(),
            optionZhanghao,
            mListZhanghao,
            PickerListener(this, textView, header),
            "切换账号", R.color.black
        )
            .show()
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }


    private fun requestLoginByCode(phone: String, code: String) {
    }

    /**
     * 按入口类型发起请求
     */
    internal fun requestData(
        phone: String,
        code: String,
        pwd: String,
        yqm: String
    ) {
        // Hides the keyboard and, when the API is used, shows the loading dialog before
        // dispatching on entryType. Each request method is picked by the same mode numbers that
        // initViewType used to lay out the form.
        AppUtil.hideInput(getMContext())
        // When isUserApi is false, no request is sent. The bean from loginTemp goes directly
        // through initViewData.
        if (!isUserApi) {
            initViewData(loginTemp())
            return
        }
        getMContext().showDialogLoading(true)
        when (entryType) {
            0 -> requestLoginByCode(phone, code)
            1 -> requestLoginByPwd(phone, pwd)
            2 -> requestRegister(phone, code, pwd, yqm)
            3 -> requestUpdatePwd(phone, code, pwd)
            4, 5, 6 -> {
                if (isDefaultLoginByCode) {
                    requestLoginByCode(phone, code)
                } else {
                    requestLoginByPwd(phone, pwd)
                }
            }
            7 -> requestBindPhone(phone, code, pwd)
            8 -> requestBindPhoneUpdate(phone, code, pwd)
            9 -> {
                // If the account picked for switching is the one already stored, no login request
                // is made. The screen is closed in the usual way and MainActivity is opened
                // directly.
                if ((mView!!.findViewById<TextViewApp>(R.id.zhanghao_tip_text)).text.toString() == getPhone(
                        getMContext()
                    )) {
                    LogUtil.show("切换账号----未换账号", "请求")
                    BaseRequestUtil.nextInfoCommon(getMContext(), this, null, 1)
                    MainActivity.newInstance(getMContext())
                    return
                }
                // When a different account was picked, it is passed to requestLoginByCode as the
                // phone.
                requestLoginByCode(
                    (mView!!.findViewById<TextViewApp>(R.id.zhanghao_tip_text)).text.toString(),
                    "2020"
                )
            }
            else -> {
                // Unknown modes have no request that could end the loading state, so the dialog is
                // closed here before the toast.
                getMContext().showDialogLoading(false)
                showToast(getMContext(), "未知操作")
            }
        }
    }

    /**
     * 获取验证码
     */
    internal fun requestGetCode(loginPhone: String) {
        AppUtil.hideInput(getMContext())
        getMContext().showDialogLoading(true)
        // On success, next() starts the resend countdown. On failure, the resend control is
        // enabled again so the user can try once more.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().sendCode(loginPhone, getAction()), getMContext(), this,
            object : HttpObserver<String>(getMContext()) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@AppLoginFragment, null, 1)
                    this@AppLoginFragment.next()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@AppLoginFragment, errorInfo, null, 1)
                    (mView!!.findViewById<TextViewApp>(R.id.code_time_text)).isEnabled = true
                }
            })
    }

    /**
     * 定时器
     */
    private var timer = Timer()
    private lateinit var timerTask: TimerTask
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment.
     * TimerTask.run executes on the Timer's own thread, so each tick is sent through this Handler,
     * and initTime touches the views on that Looper's thread.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }
    /**
     * The countdown value in seconds. It is lowered once per tick and set back to 60 when the
     * countdown ends.
     */
    private var time = 60
    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticking thread and drops any queued tick so that initTime does not run against
        // the view after destruction.
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 刷新验证码倒计时
     */
    private fun initTime() {
        // With the 0 ms delay used in next(), the first tick runs at once. It takes 60 down to 59
        // and shows "59s", and each later tick takes it down by one more. On the tick that reaches
        // 0, the timer is cancelled, the value is set back to 60 for the next send, and the
        // control is enabled with "重新获取".
        time--
        if (time <= 0) {
            timer.cancel()
            time = 60
            (mView!!.findViewById<TextViewApp>(R.id.code_time_text)).isEnabled = true
            (mView!!.findViewById<TextViewApp>(R.id.code_time_text)).text = "重新获取"
        } else {
            (mView!!.findViewById<TextViewApp>(R.id.code_time_text)).isEnabled = false
            (mView!!.findViewById<TextViewApp>(R.id.code_time_text)).text = "${time}s"
        }
    }

    /**
     * 验证码已发送，开始倒计时
     */
    private fun next() {
        showToast(getMContext(), "验证码已发送")
        // A cancelled java.util.Timer cannot schedule again, so a new Timer is created. Cancelling
        // first keeps an earlier countdown from ticking alongside the new one.
        timer.cancel()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        timer.schedule(timerTask, 0, 1000)
    }

    /**
     * 绑定手机
     */
    private fun requestBindPhone(phone: String, code: String, pwd: String) {
        // Every request callback below follows the same pattern. The common handler runs first, a
        // response with null data is ignored, and any returned LoginInfoBean goes to initViewData.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().bindPhone(phone, code, pwd), getMContext(), this,
            object : HttpObserver<LoginInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@AppLoginFragment, null, 1)
                    val tBean = t.data
                    if (tBean != null) {
                        initViewData(tBean)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@AppLoginFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * 绑定手机修改
     */
    private fun requestBindPhoneUpdate(phone: String, code: String, pwd: String) {
        // Same as requestBindPhone, except for the extra argument 1 passed to bindPhone, which is
        // what separates a phone change from a first binding.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().bindPhone(phone, code, pwd, 1), getMContext(), this,
            object : HttpObserver<LoginInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@AppLoginFragment, null, 1)
                    val tBean = t.data
                    if (tBean != null) {
                        initViewData(tBean)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@AppLoginFragment, errorInfo, null, 1)
                }
            })
    }

    private fun loginTemp(): LoginInfoBean {
        val bean = LoginInfoBean()
        bean.setToken("token")
        bean.setUserId(1)
        bean.setAccount((if (mView!!.findViewById<EditTextApp>(R.id.phone_edit).text.isNullOrEmpty()) "18712341234"
        else mView!!.findViewById<EditTextApp>(R.id.phone_edit).text.toString()))
        return bean
    }

    /**
     * 密码登录
     */
    private fun requestLoginByPwd(phone: String, pwd: String) {
        // Password login for mode 1, or for modes 4–6 when code login is not the default.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().loginByPwdPhone(phone, pwd), getMContext(), this,
            object : HttpObserver<LoginInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@AppLoginFragment, null, 1)
                    val tBean = t.data
                    if (tBean != null) {
                        initViewData(tBean)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@AppLoginFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * 注册
     */
    private fun requestRegister(phone: String, code: String, pwd: String, yqm: String) {
        // Registration sends the phone, code, password and the yqm field, which only registration
        // shows.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().register(phone, code, pwd, yqm), getMContext(), this,
            object : HttpObserver<LoginInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@AppLoginFragment, null, 1)
                    val tBean = t.data
                    if (tBean != null) {
                        initViewData(tBean)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@AppLoginFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * 修改密码接口
     */
    private fun requestUpdatePwd(phone: String, code: String, pwd: String) {
        // A successful password change also returns login data, so the user goes through
        // initViewData and ends up logged in.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().updatePwd(phone, code, pwd), getMContext(), this,
            object : HttpObserver<LoginInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@AppLoginFragment, null, 1)
                    val tBean = t.data
                    if (tBean != null) {
                        initViewData(tBean)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@AppLoginFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * 初始化登录返回的数据
     */
    private fun initViewData(tBean: LoginInfoBean) {
        // The stored login info is cleared before the new bean is written, and the account is
        // added to the list of logged-in accounts that changeZhanghao reads.
        LoginUtil.clearLoginInfo(getMContext())
        LoginUtil.setLoginInfo(getMContext(), tBean)
        AppUtil.saveLoginedAccount(getMContext(), tBean)
        if(isToMain()){
            // An isAuth of 0 sends the user to RenzhengTempActivity. Any other value opens
            // MainActivity.
            if (tBean.getIsAuth() != 0) {
                MainActivity.newInstance(getMContext())
            } else {
                RenzhengTempActivity.newInstance(getMContext())
            }
            return
        }
        getMContext().finish()
    }

    /**
     * 登录后是否跳转首页
     */
    private fun isToMain(): Boolean {
        return true
    }

    internal fun requestUserInfo(
        account: String
    ) {
    }

}
