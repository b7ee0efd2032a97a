/*
 * Runs one phone-number screen that acts as code login, password login, registration, password
 * change, or phone binding and changing, depending on the entryType passed to newInstance.
 * initView sets labels and visibility through initViewType and wires the click listeners, which
 * lead to requestData or requestGetCode. requestData picks one request method by entryType, and
 * each success callback passes the returned LoginInfoBean to initViewData, which replaces the
 * stored login and opens the next screen. When isUserApi is false, both paths skip the network:
 * requestData uses loginTemp, and requestGetCode goes straight to next. The code countdown lives
 * in the shared field time, which initTime steps once for each message mHandler receives.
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
import android.widget.ImageButton
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getRemeberPwd
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import java.util.Timer
import java.util.TimerTask

import weltevik.hzy.app.MainActivity
import weltevik.hzy.app.R
import weltevik.hzy.app.mine.RenzhengTempActivity

/**
 * The mode never changes after onCreate, so initViewType and requestData always branch on the same
 * entryType and must list the same cases.
 */
class LoginFragmentDefaultPhone : BaseFragment(){

    /**
     * Values handled are 0 to 8. Any other value keeps the layout defaults in initViewType, and in
     * requestData it hides the loading dialog and shows the unknown-operation toast.
     */
    private var entryType = 0
    private var dealType = 0
    private var timerTask:TimerTask?=null
    private var title = ""
    /**
     * Only affects entryType 4, 5 and 6. It picks the code or password layout in initViewType and
     * the matching request in requestData, so both places read the same flag.
     */
    private var isDefaultLoginByCode = true
    /**
     * When false, no network call is made: requestData logs in with loginTemp's local bean, and
     * requestGetCode reports success right away.
     */
    private var isUserApi = true
    /**
     * A java.util.Timer accepts no new tasks once cancelled, and both initTime and onDestroy
     * cancel this one, so restarting a countdown needs a new Timer instance.
     */
    private var timer = Timer()
    companion object {
        // The bundle keys written here must match the keys onCreate reads back.
        fun newInstance(entryType:Int,dealType:Int,title:String): LoginFragmentDefaultPhone {
            val fragment = LoginFragmentDefaultPhone()
            val bundle = Bundle()
            bundle.putInt("entryType",entryType)
            bundle.putInt("dealType",dealType)
            bundle.putString("title",title)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Any message, whatever its content, runs exactly one countdown step. onDestroy removes all
     * pending messages so no step runs after the fragment is gone.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_login_default_phone
    }

    /**
     * Reads from mView, so it is only valid once the layout has been inflated.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the defaults stay in place: entryType 0 (code login) and an empty
        // title.
        val bundle = arguments
        if (bundle != null){
            entryType = bundle.getInt("entryType")
            dealType = bundle.getInt("dealType")
            title = bundle.getString("title") ?: ""
        }
    }

    /**
     * Maps the screen mode to the value sent with sendCode. For example, registration (2) sends 0,
     * password change (3) sends 2, bind or change phone (7, 8) sends 1, and every other mode, such
     * as code login 0, sends 3.
     */
    private fun getAction():Int{
        return when(entryType){
            2->0///注册  service值： 0 注册
            3->2///修改  service值：2修改密码
            7,8->1///绑定手机号、更换手机号
            else->3
        }
    }

    /**
     * Hides every input except the phone field, including code_layout, and turns confirm into the
     * get-SMS-code button. It also shows mima_denglu_text, which opens RegisterLayoutActivity.
     */
    private fun loginByCodeViewType(){
        mView.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = "获取短信验证码"
        mView.findViewById<TextViewApp>(R.id.title_tip_text).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.title_tip_text).text = title

        mView.findViewById<LinearLayout>(R.id.code_layout).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.mima_denglu_text).visibility = View.VISIBLE
    }

    /**
     * Unlike the code variant, this leaves pwd_edit_layout and forget_pwd_register_layout at their
     * layout defaults and does not touch mima_denglu_text.
     */
    private fun loginByPwdViewType(){
        mView.findViewById<LinearLayout>(R.id.code_layout).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = "登录"
        mView.findViewById<TextViewApp>(R.id.title_tip_text).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.title_tip_text).text = title
    }

    /**
     * Each branch only changes the views it names, and all other views keep their state from the
     * layout XML. For example, entryType 3 with title "密码设置" labels confirm "更换密码", and any other
     * title gives "重新登录".
     */
    private fun initViewType(){
        when(entryType){
            2->{///注册
                mView.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.confirm_text).text = "注册登录"
                mView.findViewById<TextViewApp>(R.id.title_tip_text).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.title_tip_text).text = title
            }
            3->{///修改密码
                mView.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.confirm_text).text = if (title == "密码设置")"更换密码" else "重新登录"
                mView.findViewById<TextViewApp>(R.id.title_tip_text).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.title_tip_text).text = title
            }
            0->{///使用验证码登录
                loginByCodeViewType()
            }
            1->{///使用密码登录
                loginByCodeViewType()
            }
            4,5,6->{
                if (isDefaultLoginByCode){
                    loginByCodeViewType()
                }else{
                    loginByPwdViewType()
                }
            }
            7,8->{///绑定手机号
                mView.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.yqm_layout).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.GONE
                // 7 binds a phone and 8 changes it. Only 8 also shows the tip, which appends the
                // phone number currently stored via getPhone.
                mView.findViewById<TextViewApp>(R.id.confirm_text).text = if (entryType == 7)"绑定手机" else "更换"
                mView.findViewById<TextViewApp>(R.id.title_tip_text).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.title_tip_text).text = title
                if (entryType == 8){
                    mView.findViewById<TextViewApp>(R.id.update_phone_tip_text).visibility = View.VISIBLE
                    mView.findViewById<TextViewApp>(R.id.update_phone_tip_text).text="更换手机后，下次登录可使用新手机号登录。当前手机"+getPhone(mContext)
                }
            }
            else->{///登录
            }
        }
    }


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Lazy setup: nothing happens until the view exists (isInitView). The root layout is built
     * only the first time the fragment becomes visible, so later visibility changes do not rebuild
     * it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return

        if (isUserVisible()){
            if (!isInitRoot()){
                initRootLayout()
            }
        }
    }

    /**
     * The super call produces mView. If the fragment is not yet visible, root setup waits for
     * setUserVisibleHint.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    /**
     * remeber_me is hidden before initViewType runs, and no branch of initViewType shows it again,
     * so it stays hidden even though its selected state and listener are still set.
     */
    override fun initView(mView: View) {
        mView.findViewById<TextViewApp>(R.id.mima_denglu_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The isFastClick guard drops rapid repeat taps, so one tap cannot start the same
                // activity twice.
                if (AppUtil.isFastClick()) return
                RegisterLayoutActivity.newInstance(mContext,1,1)
            }
        })
        mView.findViewById<TextViewApp>(R.id.remeber_me).visibility = View.GONE
        initViewType()
        mView.findViewById<TextViewApp>(R.id.remeber_me).isSelected = getRemeberPwd(mContext)
        mView.findViewById<TextViewApp>(R.id.remeber_me).setOnClickListener(LoginFragmentDefaultPhoneInitViewInlinedWithLambda2(mView, this@LoginFragmentDefaultPhone))///记住密码
        mView.findViewById<LinearLayout>(R.id.forget_pwd_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                LoginDealActivity.newInstance(mContext,"重置密码",3,0,true)
            }
        })
        mView.findViewById<TextViewApp>(R.id.register_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                RegisterLayoutActivity.newInstance(mContext,2,1)
            }
        })
        // Each eye button gets its own listener bound to mView, one for pwd_edit and one for
        // pwd_edit_layout2's field.
        mView.findViewById<ImageButton>(R.id.pwd_eye).setOnClickListener(LoginFragmentDefaultPhoneInitViewClosure1x5(mView))
        mView.findViewById<ImageButton>(R.id.pwd_eye2).setOnClickListener(LoginFragmentDefaultPhoneInitViewClosure1x6(mView))
        // The confirm button's listener receives this fragment. requestData and requestGetCode are
        // the fragment's entry points for starting a request.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(LoginFragmentDefaultPhoneInitViewInlinedWithLambda5(mView,this@LoginFragmentDefaultPhone))
        // The password is capped at 20 characters, and AppUtil.inputFilterPwd also restricts which
        // characters can be typed.
        mView.findViewById<EditTextApp>(R.id.pwd_edit).filters = arrayOf<InputFilter>(AppUtil.inputFilterPwd,InputFilter.LengthFilter(20))

        mView.findViewById<TextViewApp>(R.id.code_time_text).setOnClickListener(LoginFragmentDefaultPhoneInitViewInlinedWithLambda6(mView,this@LoginFragmentDefaultPhone))
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    /**
     * Hiding the keyboard casts mContext to Activity, which throws if the context is not an
     * Activity. The loading dialog is shown before dispatch, and the else branch hides it again
     * because no request will follow.
     */
    private fun requestData(phone:String,code:String,pwd:String,yqm:String){
        AppUtil.hideInput(mContext as Activity)
        if (!isUserApi){
            initViewData(loginTemp())
            return
        }
        mContext.showDialogLoading(true)
        when(entryType){
            0->{///登录 使用验证码登录
                requestLoginByCode(phone,code)
            }
            1->{///使用密码登录
                requestLoginByPwd(phone,pwd)
            }
            2->{///注册
                requestRegister(phone,code,pwd,yqm)
            }
            3->{///修改密码
                requestUpdatePwd(phone,code,pwd)
            }
            4,5,6->{
                if (isDefaultLoginByCode){
                    requestLoginByCode(phone,code)
                }else{
                    requestLoginByPwd(phone,pwd)
                }
            }
            7->{///绑定手机
                requestBindPhone(phone,code,pwd)
            }
            8->{///更换手机号
                requestBindPhoneUpdate(phone,code,pwd)
            }
            else->{
                mContext.showDialogLoading(false)
                showToast(mContext,"未知操作")
            }
        }
    }

     /**
      * This is internal rather than private, so code outside this class in the same module can
      * call it. The action value comes from getAction, so the code request always matches the
      * screen's mode.
      */
     internal fun requestGetCode(phone:String){
         AppUtil.hideInput(mContext as Activity)
         if (!isUserApi){
             BaseRequestUtil.nextInfoCommon(
                 mContext,
                 this@LoginFragmentDefaultPhone,
                 null,
                 1
             )
             next()
             return
         }
        // On success, both the network path and the offline path run nextInfoCommon and then next,
        // so the two paths end in the same state.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().sendCode(phone,getAction()),
            mContext,
            this@LoginFragmentDefaultPhone,
            object : HttpObserver<String>(mContext){
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@LoginFragmentDefaultPhone,
                        null,
                        1
                    )
                    // The qualifier sends the call to the fragment's no-argument next, not to a
                    // member of the observer.
                    this@LoginFragmentDefaultPhone.next()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragmentDefaultPhone,
                        errorInfo,
                        null,
                        1
                    )
                    // On failure, both the code and confirm buttons are re-enabled so the user can
                    // try again.
                    mView.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = true
                    mView.findViewById<TextViewApp>(R.id.confirm_text).isEnabled = true
                }
            }
        )
    }
    /**
     * Stopping both the timer and pending handler messages keeps initTime from touching mView
     * after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Each call takes one second off time. At 60, the first call shows "59s" with the button
     * disabled; once time reaches 0, the timer is cancelled, time goes back to 60 and the button
     * is re-enabled with its original label.
     */
    private fun initTime(){
        time--
        if (time <= 0){
            timer.cancel()
            time = 60
            mView.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = true
            mView.findViewById<TextViewApp>(R.id.code_time_text).text = "获取验证码"
        }else{
            mView.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = false
            mView.findViewById<TextViewApp>(R.id.code_time_text).text = "${time}s"
        }
    }

    /**
     * Seconds left in the resend countdown. It starts at 60 and returns to 60 each time the count
     * runs out.
     */
    private var time = 60
    /**
     * The phone passed to LoginDealActivity is read again from phone_edit, not taken from
     * requestGetCode's argument, so edits made after the request are carried over.
     */
    private fun next(){
        showToast(mContext,"验证码已发送")
        mView.findViewById<TextViewApp>(R.id.confirm_text).isEnabled = true
        LoginDealActivity.newInstance(mContext,mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString(),10,1)
    }

    /**
     * If the response has null data, only nextInfoCommon runs: nothing is stored and no screen
     * opens.
     */
    private fun requestLoginByCode(phone:String,code:String){
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().loginByCode(phone,code),mContext,this@LoginFragmentDefaultPhone,
            object : HttpObserver<LoginInfoBean>(mContext){
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@LoginFragmentDefaultPhone,
                        null,
                        1
                    )
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragmentDefaultPhone,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }
    ///绑定手机号
    private fun requestBindPhone(phone:String,code:String,pwd:String){
        // Same flow as code login, with the success data going through initViewData, so binding
        // also replaces the stored login.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().bindPhone(phone,code,pwd),mContext,this@LoginFragmentDefaultPhone,
            object : HttpObserver<LoginInfoBean>(mContext){
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@LoginFragmentDefaultPhone,
                        null,
                        1
                    )
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragmentDefaultPhone,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }
    ///更换手机号
    private fun requestBindPhoneUpdate(phone:String,code:String,pwd:String){
        // Differs from requestBindPhone only in the extra 1 passed to bindPhone, which is the
        // argument separating a phone change from a first binding.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().bindPhone(phone,code,pwd,1),mContext,this@LoginFragmentDefaultPhone,
            object : HttpObserver<LoginInfoBean>(mContext){
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@LoginFragmentDefaultPhone,
                        null,
                        1
                    )
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragmentDefaultPhone,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    /**
     * Builds a local login bean with token "1" and userId 1. The account is the typed phone, or a
     * fixed number when the field is empty.
     */
    private fun loginTemp(): LoginInfoBean {
        val dataTemp = LoginInfoBean()
        dataTemp.token = "1"
        dataTemp.userId = 1
        dataTemp.account = if (mView.findViewById<EditTextApp>(R.id.phone_edit).text.isNullOrEmpty())"18712341234" else mView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
        return dataTemp
    }

    /**
     * Same success and error handling as the other requests: non-null data goes to initViewData.
     */
    private fun requestLoginByPwd(phone:String,pwd:String){
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().loginByPwdPhone(phone,pwd),mContext,this@LoginFragmentDefaultPhone,
            object : HttpObserver<LoginInfoBean>(mContext){
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@LoginFragmentDefaultPhone,
                        null,
                        1
                    )
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragmentDefaultPhone,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    /**
     * The invitation code yqm is sent as typed. On success the new account is logged in right away
     * through initViewData.
     */
    private fun requestRegister(phone:String,code:String,pwd:String,yqm:String){
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().register(phone, code, pwd, yqm),mContext,this@LoginFragmentDefaultPhone,
            object : HttpObserver<LoginInfoBean>(mContext){
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@LoginFragmentDefaultPhone,
                        null,
                        1
                    )
                    t.data?.let {

                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragmentDefaultPhone,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    /**
     * A successful password change also stores the returned login and navigates, just like a
     * login.
     */
    private fun requestUpdatePwd(phone:String,code:String,pwd:String){
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().updatePwd(phone,code,pwd),mContext,this@LoginFragmentDefaultPhone,
            object : HttpObserver<LoginInfoBean>(mContext){
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@LoginFragmentDefaultPhone,
                        null,
                        1
                    )
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragmentDefaultPhone,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    /**
     * The old login is cleared before the new one is set, so no field from an earlier session
     * survives. The account is then saved, and the next screen depends on isAuth: any non-zero
     * value opens MainActivity, and 0 opens RenzhengTempActivity.
     */
    private fun initViewData(data: LoginInfoBean){
        LoginUtil.clearLoginInfo(mContext)///清除之前登陆信息
        LoginUtil.setLoginInfo(mContext,data)//设置

        AppUtil.saveLoginedAccount(mContext,data)///保存登录的账户

        if (isToMain()){
            if (data.isAuth != 0){
                MainActivity.newInstance(mContext)
            }else{
                RenzhengTempActivity.newInstance(mContext)
            }
        }else{
            mContext.finish()
        }
    }

    /**
     * Returns true unconditionally, so initViewData always opens an activity instead of finishing
     * mContext.
     */
    private fun isToMain():Boolean{
        return true
    }



    fun showKeyBoard(isShow: Boolean, height: Int) {
    }

}
