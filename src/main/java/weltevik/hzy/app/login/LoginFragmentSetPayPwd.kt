/*
 * Drives a multi-purpose login screen whose layout and submit action both depend on entryType:
 * code login, password login, registration, password reset, binding or changing a phone number,
 * and setting or confirming a payment password (14, 15). newInstance packs entryType, dealType and
 * title into the arguments, and onCreate reads them back. initView wires the click listeners and
 * calls initViewType, which hides, shows and relabels sections of the one shared layout. A
 * verification-code countdown is shared state: next() restarts a Timer that posts to mHandler once
 * a second, and initTime then decrements time on the main thread and updates the countdown labels.
 * requestData sends the input to the request method for the current entryType, and a response
 * carrying data reaches initViewData, which stores the login info and opens the next screen.
 */
package weltevik.hzy.app.login

import android.app.Activity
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
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.httpApi
import hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiEntity
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiString
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getRemeberPwd
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.codeview.VerificationCodeView

import java.util.Timer
import java.util.TimerTask

import weltevik.hzy.app.MainActivity
import weltevik.hzy.app.R
import weltevik.hzy.app.mine.RenzhengTempActivity

class LoginFragmentSetPayPwd : BaseFragment() {
    /**
     * Read from the arguments in onCreate. Besides the listed values, initViewType also handles 14
     * and 15, while requestData sends any value without its own branch (including 10, 14 and 15)
     * to its toast branch.
     */
    var entryType: Int = 0//入口 0：登录 1：密码登录 2：注册 3：重置密码 4：其他登录 5：验证身份 6：绑卡时验证手机号 7:设置手机号 8：更换手机号 10:登录选择界面

    var dealType: Int = 0
    /**
     * Its meaning depends on the entry: the code-login tip shows it as the number the code was
     * sent to, registration and reset show it as the heading, and reset relabels the confirm
     * button when it equals "密码设置".
     */
    var title: String = ""

    //是否是默认的验证码登录方式
    private var isDefaultLoginByCode: Boolean = true
    var inputContent: String = ""
    /**
     * mView must already be inflated, because the !! throws otherwise; the view found under
     * root_layout is cast to FrameLayout.
     */
    override fun getEmptyLayout(): View {
        return (mView!!.findViewById<View>(R.id.root_layout)) as FrameLayout
    }

    companion object {
        /**
         * The bundle keys must match the keys onCreate reads. For example, newInstance(14, 0, "")
         * produces the set-payment-password layout.
         */
        fun newInstance(entryType: Int, dealType: Int, title: String): LoginFragmentSetPayPwd {
            val fragment = LoginFragmentSetPayPwd()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("dealType", dealType)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep their defaults (entryType 0, title ""), which selects
        // the code-login layout.
        arguments?.let {
            entryType = it.getInt("entryType")
            dealType = it.getInt("dealType")
            title = it.getString("title")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_set_pay_pwd
    }

    override fun initData() {

    }


    /**
     * 发送验证码时的动作参数
     */
    private fun getAction(): Int {
        // Maps entryType to the action value sent with sendCode. For example, entry 3 sends 2,
        // entries 7 and 8 send 1, and entries 0, 1, 4 to 6 or 10 fall through to 3.
        return when (entryType) {
            2 -> 0 //注册
            3 -> 2//重置密码
            7, 8 -> 1//设置手机号、更换手机号
            else -> 3
        }
    }

    /**
     * Assigned only in next(), so it is initialised whenever a countdown has been started.
     */
    private lateinit var timerTask: TimerTask
    /**
     * Replaced in next() rather than reused, because a cancelled java.util.Timer cannot schedule
     * new tasks.
     */
    private var timer = Timer()
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * initTime runs there and not on the Timer thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }
    /**
     * Seconds left in the countdown. initTime decrements it, and it is reset to 60 when the
     * countdown ends or the code layout is set up.
     */
    private var time = 60


    /**
     * Like onResume, this calls isInitRoot after the base class runs, and the Boolean it returns
     * is discarded.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * The hint can arrive before the view exists, so nothing happens until isInitView reports
     * true. After that, the root is initialised only once, on the first time the page becomes
     * visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * The base implementation is expected to have inflated mView, because mView!! is returned. If
     * the page is not visible yet, initRootLayout waits for setUserVisibleHint.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView!!
    }

    //是否是使用网络请求，进行测试用
    private var isUserApi: Boolean = true

    /**
     * remeber_me is hidden before initViewType runs, and its selected state is still restored from
     * the stored preference. pwd_edit accepts only what AppUtil.inputFilterPwd allows, up to 20
     * characters.
     */
    override fun initView(mView: View) {
        mView.findViewById<TextViewApp>(R.id.remeber_me).visibility = View.GONE
        initViewType()
        mView.findViewById<TextViewApp>(R.id.remeber_me).isSelected = getRemeberPwd(mContext)
        mView.findViewById<TextViewApp>(R.id.remeber_me).setOnClickListener(RemeberMeClickListener(mView, this))
        mView.findViewById<LinearLayout>(R.id.forget_pwd_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Drops taps that arrive too soon after an earlier one, so double taps don't open
                // two activities.
                if (AppUtil.isFastClick()) {
                    return
                }
                // Opens LoginDealActivity with entry 3, the value that this fragment treats as
                // password reset.
                LoginDealActivity.newInstance(mContext, "重置密码", 3, 0, true)
            }
        })
        mView.findViewById<TextViewApp>(R.id.register_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                RegisterLayoutActivity.newInstance(mContext, 2, 1)
            }
        })
        mView.findViewById<ImageButton>(R.id.pwd_eye).setOnClickListener(PwdEyeClickListener(mView))
        mView.findViewById<ImageButton>(R.id.pwd_eye2).setOnClickListener(PwdEye2ClickListener(mView))
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(ConfirmClickListener(mView, this))
        mView.findViewById<EditTextApp>(R.id.pwd_edit).filters = arrayOf(AppUtil.inputFilterPwd,InputFilter.LengthFilter(20))
        mView.findViewById<TextViewApp>(R.id.code_time_text).setOnClickListener(CodeTimeClickListener(mView, this))
    }

    /**
     * Only changes visibility and text, except that entries 14 and 15 also attach a completion
     * listener to code_view. Entries 0 and 10 share the code-login layout, and a value without a
     * branch leaves the layout as inflated.
     */
    private fun initViewType() {
        when (entryType) {
            0, 10 -> {//验证码登录
                loginByCodeViewType()
            }
            1 -> {//密码登录
                loginByPwdViewType()
            }
            2 -> {//注册
                mView!!.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.GONE
                mView!!.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.GONE
                mView!!.findViewById<TextViewApp>(R.id.confirm_text).text = "注册登录"
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text).visibility = View.VISIBLE
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text).text = title
            }
            3 -> {//重置密码
                mView!!.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.GONE
                mView!!.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.GONE
                // The label is chosen by comparing title as text: "密码设置" gives "更换密码", and any
                // other title gives "重新登录".
                mView!!.findViewById<TextViewApp>(R.id.confirm_text).text = if (title == "密码设置") "更换密码" else "重新登录"
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text).visibility = View.GONE
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text).text = title
            }
            4, 5, 6 -> {//其他登录
                if (isDefaultLoginByCode) {
                    loginByCodeViewType()
                } else {
                    loginByPwdViewType()
                }
            }
            7, 8 -> {//7:设置手机号 8：更换手机号
                mView!!.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility = View.GONE
                mView!!.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility = View.GONE
                mView!!.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.GONE
                mView!!.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.GONE
                mView!!.findViewById<TextViewApp>(R.id.confirm_text).text = if (entryType == 7) "绑定手机" else "更换"
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text).visibility = View.GONE
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text).text = title
                if (entryType == 8) {//更换手机需要显示提示
                    mView!!.findViewById<TextViewApp>(R.id.update_phone_tip_text).visibility = View.VISIBLE
                    // The current number comes from the stored login info through getPhone, so the
                    // tip shows the old number next to the field for the new one.
                    mView!!.findViewById<TextViewApp>(R.id.update_phone_tip_text).text = "更换手机后，下次登录可使用新手机号登录。当前手机${getPhone(
                        mContext!!
                    )}"
                }
            }
            // The payment-password steps hide the phone, code and password rows and the code
            // timer. The six-digit input then flows through code_view and
            // CodeInputCompleteListener, not through the confirm button's password fields.
            14,15->{
                //14：设置支付密码 15：确认支付密码
                mView!!.findViewById<LinearLayout>(R.id.phone_layout).visibility = View.GONE
                mView!!.findViewById<LinearLayout>(R.id.code_layout).visibility = View.GONE
                mView!!.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility = View.GONE
                mView!!.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility = View.GONE
                mView!!.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.GONE
                mView!!.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.GONE
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text).visibility = View.VISIBLE
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text).text = if (entryType == 14) "设置支付密码" else "确认支付密码"
                mView!!.findViewById<TextViewApp>(R.id.code_phone_tip_text).text = if (entryType == 14) "密码为6位数字密码，用于快乐众软件内部交易支付" else "输入上一步设置的支付密码"
                mView!!.findViewById<TextViewApp>(R.id.code_tip_time_text).visibility = View.GONE
                mView!!.findViewById<TextViewApp>(R.id.code_time_text).visibility = View.GONE
                mView!!.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
                mView!!.findViewById<TextViewApp>(R.id.confirm_text).text = if (entryType == 14) "设置密码" else "确认密码"
                mView!!.findViewById<VerificationCodeView>(R.id.code_view).setInputCompleteListener(CodeInputCompleteListener(mView!!,this))
            }
        }
    }

    /**
     * The phone row is hidden because the target number is already shown through title. The
     * countdown starts as soon as the layout is built, with no toast, since the tip already says
     * the code was sent.
     */
    private fun loginByCodeViewType() {
        mView!!.findViewById<LinearLayout>(R.id.phone_layout).visibility = View.GONE
        mView!!.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility = View.GONE
        mView!!.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility = View.GONE
        mView!!.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.GONE
        mView!!.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.GONE
        mView!!.findViewById<TextViewApp>(R.id.confirm_text).text = "登录"
        mView!!.findViewById<TextViewApp>(R.id.title_tip_text).visibility = View.VISIBLE
        mView!!.findViewById<TextViewApp>(R.id.title_tip_text).text = "输入验证码"
        mView!!.findViewById<TextViewApp>(R.id.code_phone_tip_text).text = "验证码已发送至 $title"
        mView!!.findViewById<TextViewApp>(R.id.code_tip_time_text).visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the space of the "获取" button while the countdown text
        // is shown.
        mView!!.findViewById<TextViewApp>(R.id.code_time_text).visibility = View.INVISIBLE
        mView!!.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
        // Resets time before starting, so a layout rebuilt during a running countdown starts again
        // at 60 instead of continuing.
        time = 60
        mView!!.findViewById<TextViewApp>(R.id.code_tip_time_text).text = "${time}秒后重新获取"
        next(false)
    }

    /**
     * Keeps the phone row, the first password row and the forget/register row. It hides the code
     * row, the second password row and the invitation row.
     */
    private fun loginByPwdViewType() {
        mView!!.findViewById<LinearLayout>(R.id.code_layout).visibility = View.GONE
        mView!!.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility = View.GONE
        mView!!.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.GONE
        mView!!.findViewById<TextViewApp>(R.id.confirm_text).text = "登录"
        mView!!.findViewById<TextViewApp>(R.id.title_tip_text).visibility = View.VISIBLE
        mView!!.findViewById<TextViewApp>(R.id.title_tip_text).text = title
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    /**
     * The keyboard is hidden first. When isUserApi is false, a LoginInfoBean built locally goes
     * straight to initViewData and no request is made. The loading dialog is shown before
     * dispatch, so the branch that sends no request closes the dialog itself.
     */
    private fun requestData(phone: String, code: String, pwd: String, yqm: String) {
        AppUtil.hideInput(mContext as Activity)
        if (!isUserApi) {
            initViewData(loginTemp())
            return
        }
        mContext.showDialogLoading(true)
        when (entryType) {
            0 -> {//验证码登录
                requestLoginByCode(phone, code)
            }
            1 -> {//密码登录
                requestLoginByPwd(phone, pwd)
            }
            2 -> {//注册
                requestRegister(phone, code, pwd, yqm)
            }
            3 -> {//重置密码
                requestUpdatePwd(phone, code, pwd)
            }
            4, 5, 6 -> {//其他登录
                if (isDefaultLoginByCode) {
                    requestLoginByCode(phone, code)
                } else {
                    requestLoginByPwd(phone, pwd)
                }
            }
            7 -> {//绑定手机号
                requestBindPhone(phone, code, pwd)
            }
            8 -> {//更改手机号
                requestBindPhoneUpdate(phone, code, pwd)
            }
            else -> {
                mContext.showDialogLoading(false)
                mContext.showToast("未知操作")
            }
        }
    }

    /**
     * 获取验证码
     */
    internal fun requestGetCode(phone: String) {
        AppUtil.hideInput(mContext as Activity)
        if (!isUserApi) {
            nextInfoCommon(mContext, this, null, 1)
            next()
            return
        }
        mContext.showDialogLoading(true)
        requestApiString(httpApi.sendCode(phone, getAction()), mContext!!, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                nextInfoCommon(mContext, this@LoginFragmentSetPayPwd, null, 1)
                this@LoginFragmentSetPayPwd.next()
            }

            override fun error(errorInfo: String?) {
                errorInfoCommon(mContext, this@LoginFragmentSetPayPwd, errorInfo, null, 1)
                mView!!.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = true
            }
        })
    }


    /**
     * Cancelling the timer and removing queued messages keeps initTime from touching mView after
     * the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Worked count: schedule(…, 0, 1000) fires at 0 s, 1 s, and so on, each tick taking one from
     * time. The first tick shows "59s", and the 60th tick, at 59 s, brings time to 0. That tick
     * cancels the timer, sets time back to 60 and shows the enabled "获取" button.
     */
    private fun initTime() {
        time -= 1
        if (time <= 0) {
            timer.cancel()
            time = 60
            //可以重新获取验证码
            mView!!.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = true
            mView!!.findViewById<TextViewApp>(R.id.code_time_text).text = "获取"
            mView!!.findViewById<TextViewApp>(R.id.code_time_text).visibility = View.VISIBLE
            mView!!.findViewById<TextViewApp>(R.id.code_tip_time_text).visibility = View.INVISIBLE
        } else {
            mView!!.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = false
            mView!!.findViewById<TextViewApp>(R.id.code_time_text).text = "${time}s"
            mView!!.findViewById<TextViewApp>(R.id.code_time_text).visibility = View.INVISIBLE
            mView!!.findViewById<TextViewApp>(R.id.code_tip_time_text).text = "${time}秒后重新获取"
            mView!!.findViewById<TextViewApp>(R.id.code_tip_time_text).visibility = View.VISIBLE
        }
    }

    /**
     * Cancels any running timer first, so two countdowns never decrement time together. The
     * TimerTask runs on the timer's background thread, so it only posts an empty message and
     * leaves the view updates to mHandler.
     */
    private fun next(
        isShowToast: Boolean = true
    ) {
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
        timer.schedule(timerTask, 0, 1000)
    }

    /**
     * 请求登录验证码
     */
    private fun requestLoginByCode(phone: String, code: String) {
        // The request methods below share this shape. They differ only in the endpoint, and a
        // response whose data is null gets nextInfoCommon but no navigation.
        requestApiEntity(httpApi.loginByCode(phone, code), mContext!!, this, object :
            HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                nextInfoCommon(mContext, this@LoginFragmentSetPayPwd, null, 1)
                val data = t.data
                if (data != null) {
                    initViewData(data)
                }
            }

            override fun error(errorInfo: String?) {
                errorInfoCommon(mContext, this@LoginFragmentSetPayPwd, errorInfo, null, 1)
            }
        })
    }


    /**
     * 设置手机号
     */
    private fun requestBindPhone(phone: String, code: String, pwd: String) {
        requestApiEntity(httpApi.bindPhone(phone, code, pwd), mContext!!, this, object :
            HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                nextInfoCommon(mContext, this@LoginFragmentSetPayPwd, null, 1)
                val data = t.data
                if (data != null) {
                    initViewData(data)
                }
            }

            override fun error(errorInfo: String?) {
                errorInfoCommon(mContext, this@LoginFragmentSetPayPwd, errorInfo, null, 1)
            }
        })
    }

    /**
     * Calls the same bindPhone endpoint as requestBindPhone, with an extra argument of 1.
     * requestData chooses it for entry 8.
     */
    private fun requestBindPhoneUpdate(phone: String, code: String, pwd: String) {
        requestApiEntity(httpApi.bindPhone(phone, code, pwd, 1), mContext!!, this, object :
            HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                nextInfoCommon(mContext, this@LoginFragmentSetPayPwd, null, 1)
                val data = t.data
                if (data != null) {
                    initViewData(data)
                }
            }

            override fun error(errorInfo: String?) {
                errorInfoCommon(mContext, this@LoginFragmentSetPayPwd, errorInfo, null, 1)
            }
        })
    }

    /**
     * Used only on the isUserApi false path. It sets token to "1" and userId to 1, and takes the
     * account from phone_edit or from a fixed number when that field is null or empty.
     */
    private fun loginTemp(): LoginInfoBean {
        val loginInfoBean = LoginInfoBean()
        loginInfoBean.token = "1"
        loginInfoBean.userId = 1
        loginInfoBean.account = if ((mView!!.findViewById<EditTextApp>(R.id.phone_edit).text == null) || (mView!!.findViewById<EditTextApp>(
                R.id.phone_edit
            ).text.isEmpty())
        ) "18712341234" else mView!!.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
        return loginInfoBean
    }

    /**
     * 请求登录密码
     */
    private fun requestLoginByPwd(phone: String, pwd: String) {
        requestApiEntity(httpApi.loginByPwdPhone(phone, pwd), mContext!!, this, object :
            HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                nextInfoCommon(mContext, this@LoginFragmentSetPayPwd, null, 1)
                val data = t.data
                if (data != null) {
                    initViewData(data)
                }
            }

            override fun error(errorInfo: String?) {
                errorInfoCommon(mContext, this@LoginFragmentSetPayPwd, errorInfo, null, 1)
            }
        })
    }

    /**
     * 请求注册
     */
    private fun requestRegister(phone: String, code: String, pwd: String, yqm: String) {
        requestApiEntity(httpApi.register(phone, code, pwd, yqm), mContext!!, this, object :
            HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                nextInfoCommon(mContext, this@LoginFragmentSetPayPwd, null, 1)
                val data = t.data
                if (data != null) {
                    initViewData(data)
                }
            }

            override fun error(errorInfo: String?) {
                errorInfoCommon(mContext, this@LoginFragmentSetPayPwd, errorInfo, null, 1)
            }
        })
    }

    /**
     * 重置密码
     */
    private fun requestUpdatePwd(phone: String, code: String, pwd: String) {
        requestApiEntity(httpApi.updatePwd(phone, code, pwd), mContext!!, this, object :
            HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                nextInfoCommon(mContext, this@LoginFragmentSetPayPwd, null, 1)
                val data = t.data
                if (data != null) {
                    initViewData(data)
                }
            }

            override fun error(errorInfo: String?) {
                errorInfoCommon(mContext, this@LoginFragmentSetPayPwd, errorInfo, null, 1)
            }
        })
    }

    /**
     * Clears the stored login info before saving data. When isToMain is true, isAuth decides the
     * screen: nonzero opens MainActivity and 0 opens RenzhengTempActivity. In that case the
     * hosting activity is not finished here.
     */
    private fun initViewData(data: LoginInfoBean) {
        LoginUtil.clearLoginInfo(mContext!!)
        LoginUtil.setLoginInfo(mContext, data)
        if (isToMain()) {
            if (data.isAuth != 0) {//是否实名认证
                MainActivity.newInstance(mContext)
            } else {
                RenzhengTempActivity.newInstance(mContext)
            }
        } else {
            mContext.finish()
        }
    }

    /**
     * Returns a constant, so initViewData always takes the navigation branch.
     */
    private fun isToMain(): Boolean {
        return true
    }

    fun showKeyBoard(isShow: Boolean, height: Int) {
    }

}
