/*
 * Keeps the app's small persisted settings and session values as Context extension functions over
 * one private SharedPreferences file named "data". Each getter and setter pair reads or writes a
 * single key. The setter opens an editor, puts one value and calls apply(), which updates the
 * in-memory map at once and writes to disk in the background, so a getter called right after sees
 * the new value. Getters pass a default that is returned while the key has never been written. The
 * key strings are what gets persisted, and several differ from their function names, so changing a
 * key string loses values already stored on devices.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Every accessor below goes through this call. Android returns the same cached instance for a
 * given file name within a process, so repeated calls do not reopen the file. MODE_PRIVATE limits
 * the file to this app.
 */
fun Context.sharedPreferences(): SharedPreferences =
        getSharedPreferences("data", Context.MODE_PRIVATE)


/**
 * Stores only the flag. Nothing here ties it to the values kept by setLastAccount and setLastPwd;
 * each of the three keys is written on its own.
 */
fun Context.setRemeberPwd(flag: Boolean) = sharedPreferences().edit().putBoolean("setRemeberPwd", flag).apply()

fun Context.getRemeberPwd(): Boolean = sharedPreferences().getBoolean("setRemeberPwd", false)


fun Context.setLastAccount(imei: String) = sharedPreferences().edit().putString("setLastAccount", imei).apply()

/**
 * getString is declared nullable, but with a non-null default it returns that default when the key
 * is absent, and the !! narrows the result to String. On a fresh install this returns "".
 */
fun Context.getLastAccount(): String = sharedPreferences().getString("setLastAccount", "")!!

fun Context.setLastPwd(imei: String) = sharedPreferences().edit().putString("setLastPwd", imei).apply()

fun Context.getLastPwd(): String = sharedPreferences().getString("setLastPwd", "")!!


/**
 * The key is "getPhoneIMEI" even though this is the setter. getPhoneIMEI reads the same string, so
 * the two must change together.
 */
fun Context.setPhoneIMEI(imei: String) = sharedPreferences().edit().putString("getPhoneIMEI", imei).apply()

fun Context.getPhoneIMEI(): String = sharedPreferences().getString("getPhoneIMEI", "")!!


fun Context.setSplashUrl(imei: String) = sharedPreferences().edit().putString("setSplashUrl", imei).apply()

fun Context.getSplashUrl(): String = sharedPreferences().getString("setSplashUrl", "")!!

//splash跳轉
fun Context.setSplashSkipHtml(imei: String) = sharedPreferences().edit().putString("setSplashSkipHtml", imei).apply()

fun Context.getSplashSkipHtml(): String = sharedPreferences().getString("setSplashSkipHtml", "")!!


/**
 * Writes the key "setGroupIdMiandarao", which getGroupMiandarao reads despite the differing
 * function names.
 */
fun Context.setGroupIdMiandarao(groupId: String) = sharedPreferences().edit().putString("setGroupIdMiandarao", groupId).apply()

fun Context.getGroupMiandarao(): String = sharedPreferences().getString("setGroupIdMiandarao", "")!!


/**
 * A one-way flag: the setter always writes false and the getter defaults to true. getFirstApp
 * therefore returns true until setFirstApp has run once, then false for as long as the key stays
 * in the file. Nothing in this file sets it back to true.
 */
fun Context.setFirstApp() = sharedPreferences().edit().putBoolean("firstApp", false).apply()

fun Context.getFirstApp(): Boolean = sharedPreferences().getBoolean("firstApp", true)


/**
 * Same one-way pattern as firstApp, under its own key, so each first-time check is tracked
 * independently of the others.
 */
fun Context.setFirstResumeApp() = sharedPreferences().edit().putBoolean("setFirstResumeApp", false).apply()

fun Context.getFirstResumeApp(): Boolean = sharedPreferences().getBoolean("setFirstResumeApp", true)


//引导
fun Context.setFirstGuideApp() = sharedPreferences().edit().putBoolean("setFirstGuideApp", false).apply()

fun Context.getFirstGuideApp(): Boolean = sharedPreferences().getBoolean("setFirstGuideApp", true)

/**
 * Also one-way; calling any one of these setters leaves the other first-time flags untouched.
 */
fun Context.setFirstGongyueApp() = sharedPreferences().edit().putBoolean("setFirstGongyueApp", false).apply()

fun Context.getFirstGongyueApp(): Boolean = sharedPreferences().getBoolean("setFirstGongyueApp", true)


// 设置无wifi允许播放视频
fun Context.setPlayNoWifi(noWifiPlay: Boolean) = sharedPreferences().edit().putBoolean("setPlayNoWifi", noWifiPlay).apply()

/**
 * Both wifi playback flags default to false and read false until a setter stores true.
 */
fun Context.getPlayNoWifi(): Boolean = sharedPreferences().getBoolean("setPlayNoWifi", false)


// 设置是wifi允许播放视频
fun Context.setPlayIsWifi(isWifiPlay: Boolean) = sharedPreferences().edit().putBoolean("setPlayIsWifi", isWifiPlay).apply()

fun Context.getPlayIsWifi(): Boolean = sharedPreferences().getBoolean("setPlayIsWifi", false)


//设置移动端消息通知
fun Context.setMessageNotify(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setMessageNotify", messageNotify).apply()

/**
 * Defaults to true, as do the three flags below it. This is unlike the playback flags, so these
 * read as on before any value is saved.
 */
fun Context.getMessageNotify(): Boolean = sharedPreferences().getBoolean("setMessageNotify", true)


//设置移动端语音播报
fun Context.setYuyinbobao(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setYuyinbobao", messageNotify).apply()

fun Context.getYuyinbobao(): Boolean = sharedPreferences().getBoolean("setYuyinbobao", true)


//设置移动端震动提醒
fun Context.setZhendongtixing(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setZhendongtixing", messageNotify).apply()

fun Context.getZhendongtixing(): Boolean = sharedPreferences().getBoolean("setZhendongtixing", true)

//设置移动端启动导航
fun Context.setQidongdaohang(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setQidongdaohang", messageNotify).apply()

fun Context.getQidongdaohang(): Boolean = sharedPreferences().getBoolean("setQidongdaohang", true)


//设置vip状态
fun Context.setVipStatus(height: Int) = sharedPreferences().edit().putInt("setVipStatus", height).apply()

/**
 * Stored as an Int and read back as 0 when nothing is saved, so a getter result of 0 cannot tell
 * an unsaved status from a saved 0.
 */
fun Context.getVipStatus(): Int = sharedPreferences().getInt("setVipStatus", 0)


//设置实名认证状态
fun Context.setRenzhengStatus(height: Int) = sharedPreferences().edit().putInt("setRenzhengStatus", height).apply()

fun Context.getRenzhengStatus(): Int = sharedPreferences().getInt("setRenzhengStatus", 0)


//设置传递是否是管理员
fun Context.setIsAdmin(height: Int) = sharedPreferences().edit().putInt("setIsAdmin", height).apply()

fun Context.getIsAdmin(): Int = sharedPreferences().getInt("setIsAdmin", 0)

//设置传递企业Id
fun Context.setCompanyId(height: Int) = sharedPreferences().edit().putInt("setCompanyId", height).apply()

/**
 * Defaults to -1 rather than 0, unlike the other Int getters here, so a missing company id is
 * distinguishable from a stored 0.
 */
fun Context.getCompanyId(): Int = sharedPreferences().getInt("setCompanyId", -1)

//设置保存键盘高度,默认给出高度
fun Context.setKeyBoardHeight(height: Int) =
        sharedPreferences().edit().putInt("keyboardHeight", height).apply()

/**
 * Returns 802 until setKeyBoardHeight has stored a value.
 */
fun Context.getKeyBoardHeight(): Int = sharedPreferences().getInt("keyboardHeight", 802)

//设置余额
fun Context.setBanlance(longitude: Double) = sharedPreferences().edit()
        .putFloat("setBanlance", longitude.toFloat()).apply()

/**
 * The Double is narrowed to Float on write, so only about seven significant digits survive. For
 * example, 12345.67 is stored as the nearest Float and comes back as 12345.669921875.
 */
fun Context.getBanlance(): Double =
        sharedPreferences().getFloat("setBanlance", 0f).toDouble()

/**
 * 经度
 */
fun Context.setLongitude(longitude: Double) = sharedPreferences().edit()
        .putFloat("setLongitude", longitude.toFloat()).apply()

/**
 * Uses the same Float narrowing. Near 116 degrees the spacing between Floats is about 7.6e-6, so a
 * coordinate can shift by up to roughly 3.8e-6 degrees after a round trip. Returns 0.0 when
 * nothing is stored.
 */
fun Context.getLongitude(): Double =
        sharedPreferences().getFloat("setLongitude", 0f).toDouble()

/**
 * 纬度
 */
fun Context.setLatitude(latitude: Double) = sharedPreferences().edit()
        .putFloat("setLatitude", latitude.toFloat()).apply()

/**
 * Stored under its own key, independent of longitude, so a saved pair only matches if both setters
 * were called.
 */
fun Context.getLatitude(): Double =
        sharedPreferences().getFloat("setLatitude", 0f).toDouble()

/**
 * token
 */
fun Context.setToken(token: String) = sharedPreferences().edit().putString("setToken", token).apply()

/**
 * Returns "" when no token is saved, so an empty string is the only sign here that there is none.
 */
fun Context.getToken(): String = sharedPreferences().getString("setToken", "")!!

/**
 * userAccount
 */
fun Context.setUserAccount(token: String) = sharedPreferences().edit().putString("setUserAccount", token).apply()

fun Context.getUserAccount(): String = sharedPreferences().getString("setUserAccount", "")!!

/**
 * orderId
 */
fun Context.setOrderId(token: String) = sharedPreferences().edit().putString("setOrderId", token).apply()

fun Context.getOrderId(): String = sharedPreferences().getString("setOrderId", "")!!


/**
 * name
 */
fun Context.setName(token: String) = sharedPreferences().edit().putString("setName", token).apply()

fun Context.getName(): String = sharedPreferences().getString("setName", "")!!


/**
 * appNo
 */
fun Context.setAppNo(token: String) = sharedPreferences().edit().putString("setAppNo", token).apply()

fun Context.getAppNo(): String = sharedPreferences().getString("setAppNo", "")!!


/**
 * setAppOpenDate
 */
fun Context.setAppOpenDate(token: String) = sharedPreferences().edit().putString("setAppOpenDate", token).apply()

fun Context.getAppOpenDate(): String = sharedPreferences().getString("setAppOpenDate", "")!!


/**
 * URL
 */
fun Context.setUrl(token: String) = sharedPreferences().edit().putString("setUrl", token).apply()

/**
 * setUrl and setLastUrl use separate keys. Nothing here copies one into the other, so each holds
 * only what its own setter stored.
 */
fun Context.getUrl(): String = sharedPreferences().getString("setUrl", "")!!


/**
 * LastUrl
 */
fun Context.setLastUrl(token: String) = sharedPreferences().edit().putString("setLastUrl", token).apply()

fun Context.getLastUrl(): String = sharedPreferences().getString("setLastUrl", "")!!

/**
 * phone
 */
fun Context.setPhone(token: String) = sharedPreferences().edit().putString("setPhone", token).apply()

fun Context.getPhone(): String = sharedPreferences().getString("setPhone", "")!!

/**
 * province
 */
fun Context.setProvince(token: String) = sharedPreferences().edit().putString("setProvince", token).apply()

fun Context.getProvince(): String = sharedPreferences().getString("setProvince", "")!!

/**
 * setCity
 */
fun Context.setCity(token: String) = sharedPreferences().edit().putString("setCity", token).apply()

fun Context.getCity(): String = sharedPreferences().getString("setCity", "")!!

/**
 * setDistrict
 */
fun Context.setDistrict(token: String) = sharedPreferences().edit().putString("setDistrict", token).apply()

fun Context.getDistrict(): String = sharedPreferences().getString("setDistrict", "")!!

/**
 * setProvinceLocation
 */
fun Context.setProvinceLocation(token: String) = sharedPreferences().edit().putString("setProvinceLocation", token).apply()

fun Context.getProvinceLocation(): String = sharedPreferences().getString("setProvinceLocation", "")!!

/**
 * setCityLocation
 */
fun Context.setCityLocation(token: String) = sharedPreferences().edit().putString("setCityLocation", token).apply()

fun Context.getCityLocation(): String = sharedPreferences().getString("setCityLocation", "")!!

/**
 * setDistrictLocation
 */
fun Context.setDistrictLocation(token: String) = sharedPreferences().edit().putString("setDistrictLocation", token).apply()

fun Context.getDistrictLocation(): String = sharedPreferences().getString("setDistrictLocation", "")!!

/**
 * setLocationDesc
 */
fun Context.setLocationDesc(token: String) = sharedPreferences().edit().putString("setLocationDesc", token).apply()

/**
 * Unlike the other String getters, the default here is the non-empty text "定位中". An unset
 * description therefore reads as that text, not "".
 */
fun Context.getLocationDesc(): String = sharedPreferences().getString("setLocationDesc", "定位中")!!


/**
 * Id
 */
fun Context.setUserId(token: Int) = sharedPreferences().edit().putInt("setId", token).apply()

/**
 * The key is "setId", not "setUserId". The getter and setter must keep that string to read values
 * already saved.
 */
fun Context.getUserId(): Int = sharedPreferences().getInt("setId", 0)


/**
 * ShopId
 */
fun Context.setShopId(token: Int) = sharedPreferences().edit().putInt("setShopId", token).apply()

/**
 * Returns 0 when unset, as getUserId and getHasBaseInfo do.
 */
fun Context.getShopId(): Int = sharedPreferences().getInt("setShopId", 0)


/**
 * HasBaseInfo
 */
fun Context.setHasBaseInfo(token: Int) = sharedPreferences().edit().putInt("setHasBaseInfo", token).apply()

fun Context.getHasBaseInfo(): Int = sharedPreferences().getInt("setHasBaseInfo", 0)


/**
 * 绑定的支付宝账号
 */
fun Context.setBindZfbAccount(token: String) = sharedPreferences().edit().putString("setBindZfbAccount", token).apply()

fun Context.getBindZfbAccount(): String = sharedPreferences().getString("setBindZfbAccount", "")!!


/**
 * 绑定的支付宝名称
 */
fun Context.setBindZfbName(token: String) = sharedPreferences().edit().putString("setBindZfbName", token).apply()

fun Context.getBindZfbName(): String = sharedPreferences().getString("setBindZfbName", "")!!


/**
 * 记住支付宝账号
 */
fun Context.setRemeberZfb(flag: Boolean) = sharedPreferences().edit().putBoolean("setRemeberZfb", flag).apply()

/**
 * Defaults to true, unlike getRemeberPwd's false, so this flag reads as on before it is first
 * saved.
 */
fun Context.getRemeberZfb(): Boolean = sharedPreferences().getBoolean("setRemeberZfb", true)


/**
 * 接收推送通知
 */
fun Context.setTuisongNofity(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setTuisongNofity", messageNotify).apply()

fun Context.getTuisongNofity(): Boolean = sharedPreferences().getBoolean("setTuisongNofity", true)


/**
 * 隐藏手机号
 */
fun Context.setYincangPhone(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setYincangPhone", messageNotify).apply()

/**
 * This switch and the two payment switches below it default to false.
 */
fun Context.getYincangPhone(): Boolean = sharedPreferences().getBoolean("setYincangPhone", false)

/**
 * 支持指纹支付
 */
fun Context.setZhiweiPayOn(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setZhiweiPayOn", messageNotify).apply()

fun Context.getZhiweiPayOn(): Boolean = sharedPreferences().getBoolean("setZhiweiPayOn", false)

/**
 * 免密刷脸支付
 */
fun Context.setShualianPayOn(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setShualianPayOn", messageNotify).apply()

fun Context.getShualianPayOn(): Boolean = sharedPreferences().getBoolean("setShualianPayOn", false)


/**
 * 消息通知关闭
 */
fun Context.setXiaoxitongzhiNoOpen(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setXiaoxitongzhiNoOpen", messageNotify).apply()

/**
 * The flag stores that notifications are closed, so true means off. It is a separate key from
 * setMessageNotify and setTuisongNofity, and nothing here keeps them in step.
 */
fun Context.getXiaoxitongzhiNoOpen(): Boolean = sharedPreferences().getBoolean("setXiaoxitongzhiNoOpen", false)

/**
 * 开启声音
 */
fun Context.setXiaoxitongzhiShengyin(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setXiaoxitongzhiShengyin", messageNotify).apply()

fun Context.getXiaoxitongzhiShengyin(): Boolean = sharedPreferences().getBoolean("setXiaoxitongzhiShengyin", false)


/**
 * 开启震动
 */
fun Context.setXiaoxitongzhiZhendong(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setXiaoxitongzhiZhendong", messageNotify).apply()

fun Context.getXiaoxitongzhiZhendong(): Boolean = sharedPreferences().getBoolean("setXiaoxitongzhiZhendong", false)


/**
 * 登录成功的账号
 */
fun Context.setLoginedAccount(token: String) = sharedPreferences().edit().putString("setLoginedAccount", token).apply()

/**
 * Separate from setLastAccount and setUserAccount. Each keeps its own copy and is written only by
 * its own setter.
 */
fun Context.getLoginedAccount(): String = sharedPreferences().getString("setLoginedAccount", "")!!
