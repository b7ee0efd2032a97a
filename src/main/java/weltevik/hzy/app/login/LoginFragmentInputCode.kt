/*
 * Runs one login-style screen whose mode comes from the entryType argument: code login, password
 * login, registration, password setting, or binding or changing a phone. initViewType shows or
 * hides input layouts for that mode, and requestData sends the matching network request. On
 * success, initViewData stores the returned LoginInfoBean and opens MainActivity or
 * RenzhengTempActivity, depending on isAuth. A resend countdown is driven by a java.util.Timer
 * whose background task posts a message to mHandler once a second. mHandler calls initTime on the
 * main thread, which decrements the shared time field and updates the code views. entryType and
 * isDefaultLoginByCode must lead initViewType and requestData to the same branch, so that the
 * visible inputs match the request that is sent.
 */
package weltevik.hzy.app.login

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getRemeberPwd
import hzy.app.networklibrary.util.showToast
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.login_fragment_login_input_code.view.*
import weltevik.hzy.app.MainActivity
import weltevik.hzy.app.R
import weltevik.hzy.app.mine.RenzhengTempActivity

/**
 * 账户登录
 */
class LoginFragmentInputCode : BaseFragment() {

    /**
     * initViewType and requestData also treat 10 as code login. For any value they do not handle,
     * initViewType leaves the layout as inflated and requestData shows "未知操作".
     */
    private var entryType = 0//0:验证码登录、1:密码登录、2:注册、3:设置密码、4:原来密码-》验证码登录、5:原来密码-》密码登录、6:登录/注册、7:绑定手机、8:更换手机
    private var dealType = 0//0:添加（部署）、1:编辑（打开）、2:查看(不填)
    /**
     * Its meaning depends on the mode: the phone number in the "code sent to" text, the page
     * heading, the text compared with "密码设置" for mode 3, and the account in loginTemp.
     */
    internal var title = ""
    /**
     * Picks the code branch or the password branch for modes 4, 5 and 6, in both initViewType and
     * requestData. Nothing in this class changes it, so those modes always use the code flow.
     */
    private var isDefaultLoginByCode = true
    /**
     * When false, requestData and requestGetCode make no network call and act as if the call
     * succeeded.
     */
    private var isUserApi = true
    /**
     * Replaced in next() because a cancelled java.util.Timer throws IllegalStateException if asked
     * to schedule again.
     */
    private var timer = Timer()
    private lateinit var timerTask: TimerTask
    /**
     * Seconds left before a new code can be requested. It is reset to 60 by loginByCodeViewType
     * and when a countdown reaches zero.
     */
    private var time = 60

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_login_input_code
    }

    companion object {
        /**
         * The bundle keys must match the ones onCreate reads back. Without arguments, the fields
         * keep their defaults (mode 0, empty title).
         */
        fun newInstance(entryType: Int, dealType: Int, title: String): LoginFragmentInputCode {
            val code = LoginFragmentInputCode()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("dealType", dealType)
            bundle.putString("title", title)
            code.arguments = bundle
            return code
        }
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arg = arguments
        if (arg != null) {
            entryType = arg.getInt("entryType")
            dealType = arg.getInt("dealType")
            title = arg.getString("title")
        }
    }

    /**
     * Turns the mode into the action code passed to sendCode. For example, entryType 2 gives 0, 3
     * gives 2, and 7 or 8 give 1. Every other mode, including 0, 1, 4, 5, 6 and 10, gives 3.
     */
    private fun getAction(): Int {
        return when (entryType) {
            2 -> {
                0//注册
            }
            3 -> {
                2//设置密码
            }
            7, 8 -> {
                1//绑定手机
            }
            else -> {//默认登录
                3
            }
        }
    }

    /**
     * The screen says the code was already sent to title, so the countdown starts at once, without
     * a request or a toast.
     */
    private fun loginByCodeViewType() {
        mView.phone_layout.visibility = View.GONE
        mView.pwd_edit_layout.visibility = View.GONE
        mView.pwd_edit_layout2.visibility = View.GONE
        mView.yqm_layout.visibility = View.GONE
        mView.forget_pwd_register_layout.visibility = View.GONE
        mView.confirm_text.text = "登录"

        mView.title_tip_text.visibility = View.VISIBLE
        mView.title_tip_text.text = "输入验证码"
        mView.code_phone_tip_text.text = "验证码已发送至 $title"
        mView.code_tip_time_text.visibility = View.VISIBLE
        mView.code_time_text.visibility = View.INVISIBLE
        mView.confirm_text.visibility = View.VISIBLE
        // The timer's first run has zero delay, so initTime runs almost immediately and replaces
        // this 60 with 59.
        time = 60
        mView.code_tip_time_text.text = "${time}秒后重新获取"
        next(false)
    }

    /**
     * Hides the code input and shows title as the heading, leaving the phone and password fields
     * visible.
     */
    private fun loginByPwdViewType() {
        mView.code_layout.visibility = View.GONE
        mView.pwd_edit_layout2.visibility = View.GONE
        mView.yqm_layout.visibility = View.GONE
        mView.confirm_text.text = "登录"
        mView.title_tip_text.visibility = View.VISIBLE
        mView.title_tip_text.text = title
    }

    private fun initViewType() {
        when (entryType) {
            0, 10 -> {//验证码登录
                loginByCodeViewType()
            }
            1 -> {//密码登录
                loginByPwdViewType()
            }
            2 -> {//注册
                mView.yqm_layout.visibility = View.GONE
                mView.forget_pwd_register_layout.visibility = View.GONE
                mView.confirm_text.text = "注册登录"
                mView.title_tip_text.visibility = View.VISIBLE
                mView.title_tip_text.text = title
            }
            3 -> {//设置密码
                mView.yqm_layout.visibility = View.GONE
                mView.forget_pwd_register_layout.visibility = View.GONE
                // The button reads "更换密码" only when the heading is exactly "密码设置", and "重新登录" for
                // any other title.
                mView.confirm_text.text = if (title == "密码设置") "更换密码" else "重新登录"
                mView.title_tip_text.visibility = View.GONE
                mView.title_tip_text.text = title
            }
            4, 5, 6 -> {//原来密码-》验证码登录
                if (isDefaultLoginByCode) {
                    loginByCodeViewType()
                } else {
                    loginByPwdViewType()
                }
            }
            7, 8 -> {//7：绑定手机 8：更换手机
                mView.pwd_edit_layout.visibility = View.GONE
                mView.pwd_edit_layout2.visibility = View.GONE
                mView.yqm_layout.visibility = View.GONE
                mView.forget_pwd_register_layout.visibility = View.GONE
                mView.confirm_text.text = if (entryType == 7) "绑定手机" else "更换"
                mView.title_tip_text.visibility = View.GONE
                mView.title_tip_text.text = title
                // Only the change-phone mode shows the current number, read with getPhone.
                if (entryType == 8) {
                    mView.update_phone_tip_text.visibility = View.VISIBLE
                    mView.update_phone_tip_text.text = "更换手机后，下次登录可使用新手机号登录。当前手机${mContext.getPhone()}"
                }
            }
            else -> {
            }
        }
    }

    //请求失败后重试
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    //页面切换执行一次
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Exits until the view exists. Together with onCreateView, this builds the root layout on
        // the first time the page is visible, whether that happens at creation or on a later page
        // switch.
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {//是否初始化了根布局
            if (!isInitRoot()) {

                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {

            initRootLayout()
        }
        return mView
    }

    /**
     * The remember-me control is always hidden because isShowRemeber is fixed at false. Its
     * selected state is still loaded from getRemeberPwd.
     */
    override fun initView(mView: View) {
        val isShowRemeber = false
        mView.remeber_me.visibility = if (isShowRemeber) View.VISIBLE else View.GONE
        initViewType()
        mView.remeber_me.isSelected = mContext.getRemeberPwd()
        mView.remeber_me.setOnClickListener(RememberMeClickListener(mView, this))
        // AppUtil.isFastClick drops repeated taps, so a quick double tap does not open two
        // activities.
        mView.forget_pwd_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick())
                    return
                LoginDealActivity.newInstance(mContext, "重置密码", 3, 0, true)
            }
        })
        mView.register_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick())
                    return
                RegisterLayoutActivity.newInstance(mContext, 2, 1)
            }
        })
        mView.pwd_eye.setOnClickListener(PwdEyeClickListener(mView))
        mView.pwd_eye2.setOnClickListener(PwdEye2ClickListener(mView))
        mView.confirm_text.setOnClickListener(ConfirmClickListener(mView, this))
        // Password input passes AppUtil.inputFilterPwd and is capped at 20 characters.
        mView.pwd_edit.filters = arrayOf(AppUtil.inputFilterPwd, InputFilter.LengthFilter(20))
        mView.code_time_text.setOnClickListener(CodeTimeClickListener(mView, this))
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    /**
     * Hides the keyboard and, when using the API, shows the loading dialog before choosing one
     * request by mode. Each request's observer handles its own result.
     */
    fun requestData(phone: String, code: String, pwd: String, yqm: String) {
        AppUtil.hideInput(mContext)
        if (!isUserApi) {
            // Without the API, skips the dialog and logs in at once with the locally built bean.
            initViewData(loginTemp())
            return
        }
        mContext.showDialogLoading(true)
        when (entryType) {
            0, 10 -> {//验证码登录
                requestLoginByCode(phone, code)
            }
            1 -> {//密码登录
                requestLoginByPwd(phone, pwd)
            }
            2 -> {//注册
                requestRegister(phone, code, pwd, yqm)
            }
            3 -> {//设置密码
                requestUpdatePwd(phone, code, pwd)
            }
            4, 5, 6 -> {//原来密码-》验证码登录
                if (isDefaultLoginByCode) {
                    requestLoginByCode(phone, code)
                } else {
                    requestLoginByPwd(phone, pwd)
                }
            }
            7 -> {//绑定手机
                requestBindPhone(phone, code, pwd)
            }
            8 -> {//更换手机
                requestBindPhoneUpdate(phone, code, pwd)
            }
            else -> {
                // No request starts in this branch, so the dialog opened above is closed here.
                mContext.showDialogLoading(false)
                mContext.showToast("未知操作")
            }
        }
    }

    /**
     * Asks the server to send a code for the given phone, using the action derived from the mode.
     * On success it starts the countdown with a toast.
     */
    fun requestGetCode(phone: String) {
        AppUtil.hideInput(mContext)
        if (!isUserApi) {
            // Without the API, runs the success handling and starts the countdown as though the
            // code was sent.
            BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
            next()
            return
        }
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().sendCode(phone, getAction()), mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentInputCode, null, 1)
                        this@LoginFragmentInputCode.next()
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCode, errorInfo, null, 1)
                        // Re-enables the resend control so the user can try again after a failed
                        // send.
                        mView.code_time_text.isEnabled = true
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks and drops any queued tick messages, so initTime does not run against the
        // view after the fragment is destroyed.
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * A Handler created without a looper binds to the thread that creates this fragment, normally
     * the main thread. Views can only be updated there, which is why the timer thread posts here
     * instead of calling initTime.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }

    /**
     * One tick. Starting from 60, the first tick shows "59s" on a hidden resend control and
     * "59秒后重新获取" in the tip. After 60 ticks, time reaches 0, the timer stops, time returns to 60,
     * and "获取验证码" is shown and enabled.
     */
    private fun initTime() {
        --time
        if (time <= 0) {
            timer.cancel()
            time = 60

            mView.code_time_text.isEnabled = true
            mView.code_time_text.text = "获取验证码"
            mView.code_time_text.visibility = View.VISIBLE
            mView.code_tip_time_text.visibility = View.INVISIBLE
        } else {
            mView.code_time_text.isEnabled = false
            mView.code_time_text.text = "${time}s"
            mView.code_time_text.visibility = View.INVISIBLE
            mView.code_tip_time_text.text = "${time}秒后重新获取"
            mView.code_tip_time_text.visibility = View.VISIBLE
        }
    }

    /**
     * Cancelling the old timer first keeps two tasks from decrementing time together, which would
     * count down two seconds per second. time is not reset here, so the count continues from its
     * current value.
     */
    private fun next(isShowToast: Boolean = true) {
        if (isShowToast) {
            mContext.showToast("验证码已发送")
        }
        timer.cancel()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        // First tick immediately, then one every 1000 ms, until initTime cancels the timer.
        timer.schedule(timerTask, 0, 1000)
    }

    /**
     * Each request method follows the same pattern. On success, it passes the result to
     * nextInfoCommon and logs in through initViewData. A response with null data triggers no
     * login.
     */
    private fun requestLoginByCode(phone: String, code: String) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().loginByCode(phone, code), mContext, this,
                object : HttpObserver<LoginInfoBean>(mContext) {
                    override fun next(t: BaseResponse<LoginInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentInputCode, null, 1)
                        t.data?.let { initViewData(it) }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCode, errorInfo, null, 1)
                    }
                })
    }

    /**
     * Mode 7: sends phone, code and password to bindPhone and logs in with the returned bean.
     */
    private fun requestBindPhone(phone: String, code: String, pwd: String) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().bindPhone(phone, code, pwd), mContext, this,
                object : HttpObserver<LoginInfoBean>(mContext) {
                    override fun next(t: BaseResponse<LoginInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentInputCode, null, 1)
                        t.data?.let { initViewData(it) }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCode, errorInfo, null, 1)
                    }
                })
    }

    private fun requestBindPhoneUpdate(phone: String, code: String, pwd: String) {
        // Uses the same bindPhone call as requestBindPhone, with an extra argument of 1.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().bindPhone(phone, code, pwd, 1), mContext, this,
                object : HttpObserver<LoginInfoBean>(mContext) {
                    override fun next(t: BaseResponse<LoginInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentInputCode, null, 1)
                        t.data?.let { initViewData(it) }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCode, errorInfo, null, 1)
                    }
                })
    }

    /**
     * Builds the bean used when isUserApi is false: token "1", userId 1, and title as the account,
     * or a fixed number when title is empty.
     */
    private fun loginTemp(): LoginInfoBean {
        val loginInfoBean = LoginInfoBean()
        loginInfoBean.token = "1"
        loginInfoBean.userId = 1
        loginInfoBean.account = if (title.isEmpty()) "18712341234" else title
        return loginInfoBean
    }

    /**
     * Password login sends no code. A successful response logs in like the other flows.
     */
    private fun requestLoginByPwd(phone: String, pwd: String) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().loginByPwdPhone(phone, pwd), mContext, this,
                object : HttpObserver<LoginInfoBean>(mContext) {
                    override fun next(t: BaseResponse<LoginInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentInputCode, null, 1)
                        t.data?.let { initViewData(it) }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCode, errorInfo, null, 1)
                    }
                })
    }

    /**
     * yqm is sent as given, even though yqm_layout is hidden in every mode this class lays out.
     */
    private fun requestRegister(phone: String, code: String, pwd: String, yqm: String) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().register(phone, code, pwd, yqm), mContext, this,
                object : HttpObserver<LoginInfoBean>(mContext) {
                    override fun next(t: BaseResponse<LoginInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentInputCode, null, 1)
                        t.data?.let { initViewData(it) }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCode, errorInfo, null, 1)
                    }
                })
    }

    /**
     * A password update also returns a LoginInfoBean, and initViewData logs the user in with it.
     */
    private fun requestUpdatePwd(phone: String, code: String, pwd: String) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().updatePwd(phone, code, pwd), mContext, this,
                object : HttpObserver<LoginInfoBean>(mContext) {
                    override fun next(t: BaseResponse<LoginInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentInputCode, null, 1)
                        t.data?.let { initViewData(it) }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCode, errorInfo, null, 1)
                    }
                })
    }

    /**
     * Clears the stored login data before writing the new data, then saves the account.
     */
    private fun initViewData(data: LoginInfoBean) {
        LoginUtil.clearLoginInfo(mContext)
        LoginUtil.setLoginInfo(mContext, data)
        AppUtil.saveLoginedAccount(mContext, data)
        if (isToMain()) {
            // An isAuth of 0 opens RenzhengTempActivity. Any other value opens MainActivity.
            if (data.isAuth != 0) {
                MainActivity.newInstance(mContext)
            } else {
                RenzhengTempActivity.newInstance(mContext)
            }
        } else {
            mContext.finish()
        }
    }

    /**
     * Returns a constant true, so initViewData never reaches its finish() branch.
     */
    private fun isToMain(): Boolean {
        return true
    }

    fun showKeyBoard(isShow: Boolean, height: Int) {
    }

    override fun initData() {}
}
