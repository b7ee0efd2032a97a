/*
 * Plain-function forms of receiver-style helpers. Most lines only forward their arguments to the
 * same-named receiver function and return its result, so keys, defaults and behaviour live there.
 * getUserId instead reads the setId preference itself, giving 0 when it was never written. The
 * toast helpers add their own checks, and two functions go the other way, giving receiver forms
 * for plain functions.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.view.MotionEvent
import android.widget.EditText
import android.widget.Toast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity

/*
 * 同一批工具函数的普通调用写法：f(context, ...) 等同于 context.f(...)，供按普通函数调用它们的地方使用
 */

/** 当前登录用户ID（直接读取保存值：Context 自带同名的 getUserId() 会遮住扩展函数） */
fun getUserId(context: Context): Int = context.sharedPreferences().getInt("setId", 0)

/**
 * Each forward returns exactly what the receiver function returns; nothing is cached or defaulted
 * here, so changing a receiver function changes its plain form too.
 */
fun getCityLocation(context: Context): String = context.getCityLocation()

fun getLatitude(context: Context): Double = context.getLatitude()

fun getPhone(context: Context): String = context.getPhone()

fun getGroupMiandarao(context: Context): String = context.getGroupMiandarao()

fun getLongitude(context: Context): Double = context.getLongitude()

/**
 * The setters use expression bodies, so their return type is whatever the receiver setter returns.
 */
fun setGroupIdMiandarao(context: Context, groupId: String) = context.setGroupIdMiandarao(groupId)

fun getDistrictLocation(context: Context): String = context.getDistrictLocation()

fun setRemeberPwd(context: Context, flag: Boolean) = context.setRemeberPwd(flag)

fun setLastPwd(context: Context, pwd: String) = context.setLastPwd(pwd)

fun setLastAccount(context: Context, account: String) = context.setLastAccount(account)

fun getRemeberPwd(context: Context): Boolean = context.getRemeberPwd()

fun setUrl(context: Context, url: String) = context.setUrl(url)

fun setSplashUrl(context: Context, url: String) = context.setSplashUrl(url)

fun setSplashSkipHtml(context: Context, html: String) = context.setSplashSkipHtml(html)

fun setKeyBoardHeight(context: Context, height: Int) = context.setKeyBoardHeight(height)

fun getKeyBoardHeight(context: Context): Int = context.getKeyBoardHeight()

fun getToken(context: Context): String = context.getToken()

fun getLoginedAccount(context: Context): String = context.getLoginedAccount()

fun setLoginedAccount(context: Context, account: String) = context.setLoginedAccount(account)

fun setVipStatus(context: Context, vipStatus: Int) = context.setVipStatus(vipStatus)

fun setProvinceLocation(context: Context, province: String) = context.setProvinceLocation(province)

fun setProvince(context: Context, province: String) = context.setProvince(province)

fun setName(context: Context, name: String) = context.setName(name)

fun setLongitude(context: Context, longitude: Double) = context.setLongitude(longitude)

fun setLocationDesc(context: Context, desc: String) = context.setLocationDesc(desc)

fun setLatitude(context: Context, latitude: Double) = context.setLatitude(latitude)

fun setLastUrl(context: Context, url: String) = context.setLastUrl(url)

fun setFirstResumeApp(context: Context) = context.setFirstResumeApp()

fun setDistrictLocation(context: Context, district: String) = context.setDistrictLocation(district)

fun setDistrict(context: Context, district: String) = context.setDistrict(district)

fun setCityLocation(context: Context, city: String) = context.setCityLocation(city)

fun setCity(context: Context, city: String) = context.setCity(city)

fun setBanlance(context: Context, balance: Double) = context.setBanlance(balance)

fun setAppNo(context: Context, appNo: String) = context.setAppNo(appNo)

fun getUrl(context: Context): String = context.getUrl()

fun getSplashUrl(context: Context): String = context.getSplashUrl()

fun getSplashSkipHtml(context: Context): String = context.getSplashSkipHtml()

fun getProvince(context: Context): String = context.getProvince()

fun getMessageNotify(context: Context): Boolean = context.getMessageNotify()

fun getFirstResumeApp(context: Context): Boolean = context.getFirstResumeApp()

fun getDistrict(context: Context): String = context.getDistrict()

fun getCity(context: Context): String = context.getCity()

fun getBanlance(context: Context): Double = context.getBanlance()

fun setPhoneIMEI(context: Context, imei: String) = context.setPhoneIMEI(imei)

fun getPhoneIMEI(context: Context): String = context.getPhoneIMEI()

/** 底部提示（界面不是 BaseActivity 时用系统 Toast） */
fun showToast(context: Context?, msg: String?) {
    // Nothing is shown for a null context or a null or empty message, so callers need no checks of
    // their own.
    if (context == null || msg.isNullOrEmpty()) return
    // A BaseActivity gets showToast called on it as a BaseActivity; any other context gets a short
    // system Toast on the application context.
    if (context is BaseActivity) {
        context.showToast(msg)
    } else {
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }
}

/** 底部提示：context.showToast(msg) 写法 */
@JvmName("showToastExt")
fun Context.showToast(msg: String?) {
    // The two-argument call resolves to the plain showToast above, not to this extension. JvmName
    // is needed because on the JVM the receiver becomes the first parameter, which would clash
    // with showToast(Context, String?).
    showToast(this, msg)
}

/** 居中文字提示 */
fun showToastCenterText(context: Context?, msg: String?) {
    // Same checks as showToast; outside a BaseActivity, the text appears as an ordinary short
    // Toast with no centering.
    if (context == null || msg.isNullOrEmpty()) return
    if (context is BaseActivity) {
        context.showToastCenterText(msg)
    } else {
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }
}

/**
 * These forward to BaseActivity receiver functions, so a plain Context can't be passed.
 */
fun setRect(activity: BaseActivity, editText: EditText, event: MotionEvent) = activity.setRect(editText, event)

fun setDrawable(activity: BaseActivity, mContext: Context, editText: EditText, rightResource: Int) =
    activity.setDrawable(mContext, editText, rightResource)

fun weixinLogin(activity: BaseActivity) = activity.weixinLogin()

fun setUserInfo(activity: BaseActivity, info: PersonInfoBean) = activity.setUserInfo(info)

fun finishSrl(activity: BaseActivity, srl: SmartRefreshLayout) = activity.finishSrl(srl)

/**
 * Plain form of the Long receiver toSumTime.
 */
fun toSumTime(time: Long): String = time.toSumTime()

/** 日期格式："yyyy-MM-dd".getSimpleDateFormat() 写法 */
@JvmName("getSimpleDateFormatExt")
fun String.getSimpleDateFormat(): java.text.SimpleDateFormat = getSimpleDateFormat(this)
