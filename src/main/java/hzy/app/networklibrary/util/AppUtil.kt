/*
 * Gathers app-wide helpers in one singleton: regex checks on phone, ID-card and code strings,
 * price and text formatting, spannable highlighting and clickable-keyword building for TextViews,
 * input filters for EditTexts, status-bar setup, bitmap conversion, a device identifier lookup and
 * parsers for comma-joined strings. Most methods are independent of each other. When no Context is
 * passed they reach the app through App.instance(), so they assume the application object already
 * exists. The only mutable state declared in the object is lastClickTime, which every caller of
 * isFastClick shares. Keyboard height, the device identifier and logged-in accounts go through
 * Context-taking get/set helpers of the same names.
 */
package hzy.app.networklibrary.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.annotation.ColorRes
import android.support.v4.app.ActivityCompat
import android.telephony.TelephonyManager
import android.text.Html
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.statusbar.ImmersionBar
import hzy.app.networklibrary.view.ClickableImageSpan
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Matcher
import java.util.regex.Pattern

object AppUtil {
    /**
     * Loose URL pattern, used case-insensitively by putUrlClick. It has an optional http or https
     * scheme and then a host. The host is either four dot-separated groups of 1 to 3 digits, or
     * dot-separated labels ending in a suffix of 1 to 10 letters. An optional port of up to 4
     * digits and an optional path follow.
     */
    const val URL = "((https|http)://)?(([0-9]{1,3}\\.){3}[0-9]{1,3}|([0-9a-z_!~*'()-]+\\.)*([0-9a-z][0-9a-z-]{0,61})?[0-9a-z]\\.[a-z]{1,10})(:[0-9]{1,4})?((/?)|(/[0-9a-z_!~*'().;?:@&=+$,%#-]+)+/?)$";
    private val EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}\$"
    /**
     * Eleven digits in all: a leading 1, two more digits, then eight more. A 1 followed by ten
     * digits matches; 10 or 12 digits do not.
     */
    private val MOBILE = "^(1[0-9][0-9])\\d{8}\$"
    /**
     * The whole string must be exactly 15 or exactly 18 digits, with no other characters.
     */
    private val MOBILE_CARD = "(^\\d{18}\$)|(^\\d{15}\$)"

    /**
     * Time in milliseconds of the last click accepted by isFastClick. It lives on the singleton,
     * so every caller shares it.
     */
    private var lastClickTime: Long = 0
    private val MIN_DELAY_TIME = 300  // 两次点击间隔不能少于300ms

    /**
     * A run of 8 to 12 word characters with one non-CJK character on each side. Because isTaoCode
     * uses find, the run may sit anywhere in a longer text. "$abcdefgh$" matches, but "abcdefgh"
     * alone does not, since it lacks the two bounding characters.
     */
    private val TAO_CODE = "[^\\u4e00-\\u9fa5]\\w{8,12}[^\\u4e00-\\u9fa5]"


    /**
     * Empty input is rejected before compiling, and the pattern is compiled again on every call.
     * matches() needs the whole string to fit MOBILE, so surrounding spaces make it fail.
     */
    fun isPhoneNo(str: String): Boolean {
        if (TextUtils.isEmpty(str)) {
            return false
        }
        return isMatches(str, Pattern.compile(MOBILE))
    }

    /**
     * Same whole-string check as isPhoneNo, but against MOBILE_CARD.
     */
    fun isCardNo(str: String): Boolean {
        if (TextUtils.isEmpty(str)) {
            return false
        }
        return isMatches(str, Pattern.compile(MOBILE_CARD))
    }

    fun isEmail(str: String?): Boolean {
        if (TextUtils.isEmpty(str)) {
            return false
        }
        return true
    }

    /**
     * Uses substring search rather than a whole-string match, so any text containing a TAO_CODE
     * run returns true. Null or empty input returns false.
     */
    fun isTaoCode(str: String?): Boolean {
        if (TextUtils.isEmpty(str)) {
            return false
        }
        return isFind(str, Pattern.compile(TAO_CODE))
    }

    /**
     * @param str 待验证的字符串
     * @param pattern 传入的正则表达式
     * @description 判断是否为正确的字符
     */
    private fun isMatches(str: String, pattern: Pattern): Boolean {
        // Whole-string test: true only when the entire input fits the pattern, unlike isFind,
        // which accepts a match anywhere.
        if (TextUtils.isEmpty(str)) {
            return false
        }
        return pattern.matcher(str).matches()
    }

    /**
     * Substring test: true as soon as any part of the input fits. The empty check filters out null
     * before the matcher sees it.
     */
    private fun isFind(str: String?, pattern: Pattern): Boolean {
        if (TextUtils.isEmpty(str)) {
            return false
        }
        return pattern.matcher(str).find()
    }

    /**
     * @return value 为false则不是快速点击
     * @description 是否是快速点击
     */
    fun isFastClick(): Boolean {
        // Returns false and records the time when at least MIN_DELAY_TIME ms have passed since the
        // last accepted click. Otherwise it returns true and leaves lastClickTime alone, so
        // rejected taps do not extend the wait. Example: accepted at 1000, a tap at 1200 gives 200
        // < 300 and true; a tap at 1350 gives 350, returns false and moves lastClickTime to 1350.
        // Every call counts as a click, so call it once per tap.
        var flag = true
        val currentClickTime = System.currentTimeMillis()
        if (currentClickTime - lastClickTime >= MIN_DELAY_TIME) {
            flag = false
        }
        if (!flag) {
            lastClickTime = currentClickTime
        }
        return flag
    }


    /**
     * Both wrappers pass App.instance() to the Context overloads. They need no caller-supplied
     * Context but do require the application to exist.
     */
    fun setKeyboardHeight(height: Int) {
        setKeyBoardHeight(App.instance(), height)
    }


    fun getKeyBoardHeight(): Int {
        return getKeyBoardHeight(App.instance())
    }

    // 属性写法（调用处用 AppUtil.keyBoardHeight / displayW / displayH / corePoolSize / inputFilterEmoji / inputFilterPwd）
    val keyBoardHeight: Int @JvmName("keyBoardHeightValue") get() = getKeyBoardHeight()
    /**
     * The JvmName renames are needed because each property's default JVM getter, such as
     * getDisplayW() or isFastClick(), would clash with the function of the same signature in this
     * object. Every read recomputes the value, and reading isFastClick updates lastClickTime just
     * like a call.
     */
    val displayW: Int @JvmName("displayWValue") get() = getDisplayW()
    val displayH: Int @JvmName("displayHValue") get() = getDisplayH()
    val corePoolSize: Int @JvmName("corePoolSizeValue") get() = getCorePoolSize()
    val inputFilterEmoji: InputFilter @JvmName("inputFilterEmojiValue") get() = getInputFilterEmoji()
    val inputFilterPwd: InputFilter @JvmName("inputFilterPwdValue") get() = getInputFilterPwd()
    val isFastClick: Boolean @JvmName("isFastClickValue") get() = isFastClick()

    /**
     * 获取屏幕的高度
     */
    fun getDisplayH(): Int {
        // Pixel size read from the application resources' DisplayMetrics, fresh on every call;
        // getDisplayW reads the width the same way.
        val dm = App.instance().getResources().getDisplayMetrics()
        return dm.heightPixels
    }

    /**
     * 获取屏幕的宽度
     */
    fun getDisplayW(): Int {
        val dm = App.instance().getResources().getDisplayMetrics()
        return dm.widthPixels
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarReal(context: Context): Int {
        // Looks up the platform dimension status_bar_height in the android package. If the
        // resource id is 0 (not found), the result stays 0 instead of throwing.
        var result = 0
        //获取状态栏高度的资源id
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * 隐藏输入法
     *
     * @param activity
     */
    fun hideInput(activity: Activity?) {
        // Hides the keyboard only when the input method is active and the activity has a focused
        // view, using that view's window token. Any exception, including the one a null activity
        // raises at the !! operator, is caught and only printed.
        try {
            val imm = activity!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive && activity.currentFocus != null) {
                imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Clamps the result to 2..4. With 8 processors, min(7, 4) = 4. With 2 processors, min(1, 4) =
     * 1, which max raises to 2.
     */
    fun getCorePoolSize(): Int {
        return Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4))
    }

    /**
     * Null or empty input returns an empty string. Otherwise the URL is split on "/", edited, and
     * the parts are rejoined with "/".
     */
    fun getWxHeaderUrl(url: String?): String {
        if (!TextUtils.isEmpty(url)) {
            var imgs = ArrayList<String>()
            imgs.addAll(url!!.split("/"))
            if (imgs[imgs.size - 1] != "46" || imgs[imgs.size - 1] != "64" || imgs[imgs.size - 1] != "96" || imgs[imgs.size - 1] != "132") {
                imgs[imgs.size - 1] = "0"
            }
            var imgUrl = ""
            for (i in imgs) {
                imgUrl = "$imgUrl$i/"
            }
            // The join loop leaves a trailing "/" after the last part. Dropping that one character
            // gives the result the same number of separators as the input.
            imgUrl = imgUrl.substring(0, imgUrl.length - 1)
            return imgUrl
        }
        return ""
    }

    /**
     * Makes the EditText focusable and focused, then hides the soft keyboard for its window. Any
     * exception is caught and printed.
     */
    fun hideSoft(view: EditText) {
        try {
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            view.requestFocus()
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Turns the HTML yen entity into its character via Html.fromHtml. formatPriceWithRmb uses this
     * as its currency prefix.
     */
    fun getRMBTip(): String {
        return Html.fromHtml("&yen").toString()
    }

    /**
     * isShowDouble为true时保留2位小数,否则去掉多余的小数位
     * */
    fun formatPrice(price: Double, isShowDouble: Boolean = false): String {
        // Picks the shortest of three fixed patterns that still equals the value. 12.0 prints
        // "12". 12.5 rounds to 12 under "0" and differs, so "0.0" gives "12.5". 12.34 falls
        // through to "0.00". When isShowDouble is true, "0.00" is always used, so 12.0 prints
        // "12.00".
        var priceStr = ""
        val formart = DecimalFormat("0.00")
        if (isShowDouble)
            priceStr = formart.format(price)
        else {
            val formart1 = DecimalFormat("0.0")
            val formart2 = DecimalFormat("0")
            // Each check formats, parses the text back and compares with ==. Only values whose
            // rounded form parses back to the same double take the shorter form.
            if (price == formart2.parse(formart2.format(price)).toDouble())
                priceStr = formart2.format(price)
            else if (price == formart1.parse(formart1.format(price)).toDouble())
                priceStr = formart1.format(price)
            else
                priceStr = formart.format(price)
        }
        return priceStr
    }

    /**
     * isShowDouble为true时保留2位小数,否则去掉多余的小数位
     * */
    fun formatPriceWithRmb(price: Double, isShowDouble: Boolean = false): String {
        // Same pattern choice as formatPrice, with the yen symbol from getRMBTip in front, so 12.0
        // becomes the symbol followed by "12".
        var priceStr = ""
        val formart = DecimalFormat("0.00")
        if (isShowDouble)
            priceStr = "" + getRMBTip() + "" + formart.format(price)
        else {
            val formart1 = DecimalFormat("0.0")
            val formart2 = DecimalFormat("0")
            if (price == formart2.parse(formart2.format(price)).toDouble())
                priceStr = "" + getRMBTip() + "" + formart2.format(price)
            else if (price == formart1.parse(formart1.format(price)).toDouble())
                priceStr = getRMBTip() + formart1.format(price)
            else
                priceStr = "" + getRMBTip() + "" + formart.format(price)
        }
        return priceStr
    }


    /**
     * @param url 要复制的内容
     * @description 复制内容到剪切板
     */
    fun copy(mContext: BaseActivity, url: String?, toast: String) {
        // Null or empty content returns before touching the clipboard, and no toast appears.
        // Otherwise the text replaces the clipboard content and toast is passed to showToast.
        if (url == null || url.isEmpty()) return
        val copy = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        copy.text = url
        showToast(mContext, toast)
    }


    @SuppressLint("HardwareIds")
    fun getPhoneIMEI(): String {
        // Sources are tried in order. First comes any value already returned by the Context
        // overload getPhoneIMEI. If the telephony service is missing or READ_PHONE_STATE is not
        // granted, the current time in milliseconds is used. Otherwise the device id is tried,
        // then ANDROID_ID, then the time. Every value produced after the first step is stored
        // through setPhoneIMEI before it is returned.
        val imeiWithoutNoFoundOnDevice = getPhoneIMEI(App.instance())
        if (!TextUtils.isEmpty(imeiWithoutNoFoundOnDevice)) {
            return imeiWithoutNoFoundOnDevice
        }
        val mTelephonyMgr = App.instance().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        if (mTelephonyMgr == null) {
            val timeImei = "" + System.currentTimeMillis()
            setPhoneIMEI(timeImei)
            return timeImei
        }
        if (ActivityCompat.checkSelfPermission(App.instance(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            val timeImei = "" + System.currentTimeMillis()
            setPhoneIMEI(timeImei)
            return timeImei
        }
        // deviceId may come back null. Mapping it to "" lets the empty check below cover both null
        // and blank.
        var IMEI = mTelephonyMgr.deviceId ?: ""
        if (TextUtils.isEmpty(IMEI)) {
            IMEI = Settings.Secure.getString(App.instance().getContentResolver(), Settings.Secure.ANDROID_ID)
                    ?: ""
            if (TextUtils.isEmpty(IMEI)) {
                IMEI = "" + System.currentTimeMillis()
            }
            setPhoneIMEI(IMEI)
            return IMEI
        } else {
            setPhoneIMEI(IMEI)
            return IMEI
        }
    }


    /**
     * Delegates to the Context overload, passing the application instance.
     */
    fun setPhoneIMEI(imei: String) {
        setPhoneIMEI(App.instance(), imei)
    }

    /**
     * @param dpValue 待修改的dp
     * @return pxValue
     * @description dp转px
     */
    fun dp2px(dpValue: Float): Int {
        // Adding 0.5 before truncating rounds positive results to the nearest whole pixel. At
        // density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which truncates to 21 px.
        val scale = App.instance().getResources().getDisplayMetrics().density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * @param pxValue 待修改的px
     * @return px
     * @description px转dp
     */
    fun px2dp(pxValue: Float): Int {
        // Inverse of dp2px with the same rounding: 21 px at density 2.0 gives 10.5 + 0.5 = 11.0,
        // which truncates to 11 dp.
        val scale = App.instance().getResources().getDisplayMetrics().density
        return (pxValue / scale + 0.5f).toInt()
    }

    @Throws(UnsupportedEncodingException::class)
    fun encode(content: String?): String {
        // Null or empty input returns "" without encoding. Otherwise URLEncoder applies form
        // encoding: a space becomes "+" and non-ASCII text becomes UTF-8 percent escapes.
        if (content == null || content.isEmpty())
            return ""
        var res = URLEncoder.encode(content, "UTF-8")
        return res
    }

    /**
     * Rewrites the text so URLDecoder keeps its meaning, then decodes as UTF-8. Example: "50%off
     * a%20b+c" becomes "50%25off a%20b%2Bc", which decodes to "50%off a b+c". If decoding throws,
     * the already rewritten string is returned rather than the original input.
     */
    fun decode(content: String?): String {
        if (TextUtils.isEmpty(content)) {
            return ""
        }
        var res = content ?: ""
        try {
            // 未跟两位十六进制数的%先转义,避免解码异常
            res = res.replace(Regex("%(?![0-9a-fA-F]{2})"), "%25")
        } catch (e: Exception) {
            return res
        }
        try {
            // 保留+号,避免被解码成空格
            res = res.replace(Regex("\\+"), "%2B")
        } catch (e: Exception) {
            return res
        }
        try {
            res = URLDecoder.decode(res, "UTF-8")
            return res
        } catch (e: Exception) {
            return res
        }
    }

    /**
     * @param view 需要生成绘图的view
     * @return bitmap
     * @description loadView生成bitmap
     */
    fun loadBitmapFromView(view: View): Bitmap? {
        // Uses the laid-out size first. A view with no size yet is measured with 0 specs
        // (UNSPECIFIED mode), so it takes its natural content size. If a side is still zero, null
        // is returned instead of a zero-size bitmap.
        var w = view.width
        var h = view.height
        if (w == 0 || h == 0) {
            view.measure(0, 0)
            w = view.measuredWidth
            h = view.measuredHeight
        }
        if (w == 0 || h == 0) {
            return null
        }
        // Lays the view out at the origin with that size, so both the drawing cache and draw()
        // render it at full size.
        view.layout(0, 0, w, h)
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        var bmp = view.drawingCache
        // When the drawing cache is unavailable, the view is drawn onto a new RGB_565 bitmap
        // filled with white, which has no alpha channel. The other branch returns the view's own
        // cache bitmap without copying it.
        if (bmp == null) {
            LogUtil.show("=====view.getDrawingCache为null======", "bitmap")
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
            val canvas = Canvas(bmp)
            canvas.drawColor(Color.WHITE)
            /** 画布填充白色背景  */
            view.layout(0, 0, w, h)
            view.draw(canvas)
        } else {
            LogUtil.show("=====view.getDrawingCache不为空======", "bitmap")
        }
        return bmp
    }

    /**
     * @param mContext 上下文关联
     * @param bitmap   bitmap
     * @return drawable
     * @description bitmap转成drawable
     */
    fun getBitmapDrawable(mContext: Context, bitmap: Bitmap?): Drawable? {
        // A null bitmap returns null. Otherwise the bitmap is wrapped with the context's
        // resources, which set its density scaling.
        if (bitmap == null) {
            return null
        }
        return BitmapDrawable(mContext.resources, bitmap)
    }


    /**
     * @param text     文本内容
     * @param drawable drawable
     * @return 装饰
     * @description textView文本左侧添加图片
     */
    fun textViewDrawLeft(text: String?, drawable: Drawable?): SpannableString {
        // The image covers a leading placeholder space at index 0 and is sized to its intrinsic
        // bounds. With no drawable, the text is returned plain, and null text becomes empty.
        if (drawable == null)
            return SpannableString(text ?: "")
        drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val spannable = SpannableString(" " + (text ?: ""))
        spannable.setSpan(ClickableImageSpan(drawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Two leading spaces: the image span covers the first, and the second stays as a visible gap
     * before the text.
     */
    fun textViewDrawLeft(mContext: Context, text: String?, resource: Int): SpannableString {
        val drawable = mContext.getResources().getDrawable(resource)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val spannable = SpannableString("  " + (text ?: ""))
        spannable.setSpan(ClickableImageSpan(drawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }


    /**
     * @param isTransStatusBar 是否透明状态栏
     * @param isBlackFont      文字颜色是否为黑色
     * 相当于在设置全屏再按照当前版块的高度给内容添加bar高度，规定容器内容区域的底部是容器本身,不包含状态栏布局
     */
    fun setFullScreenAndMarginImmersion(immersionBar: ImmersionBar?, mContext: Context?, view: View, isTransStatusBar: Boolean = false, isBlackFont: Boolean = true, statusBarColor: Int = R.color.white, isKeyboardEnable: Boolean = true) {
        // Returns without changes if either argument is null. The bar is set with
        // fitsSystemWindows(false), configured and initialised. After init(), the content view
        // gets a top margin equal to getStatusHeight. Keyboard handling is changed only when
        // isKeyboardEnable is false.
        if (immersionBar == null) return
        if (mContext == null) return
        val mImmersionBar = immersionBar!!.fitsSystemWindows(false)
        if (isTransStatusBar) {
            mImmersionBar.transparentStatusBar()
        } else {
            mImmersionBar.statusBarColor(statusBarColor)
        }
        if (isBlackFont) {
            mImmersionBar.statusBarDarkFont(true, 0.2f)
        } else {
            mImmersionBar.statusBarDarkFont(false)
        }
        if (!isKeyboardEnable) {
            mImmersionBar.keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        mImmersionBar.init()
        viewSetLayoutParamsMarginLinear(view, 0, getStatusHeight(mContext), 0, 0)
    }

    /**
     * @param isTransStatusBar 是否透明状态栏
     * @param isBlackFont      文字颜色是否为黑色
     * 相当于在设置全屏再按照当前版块的高度给内容添加bar高度
     */
    fun setFullScreenImmersion(immersionBar: ImmersionBar?, mContext: Context?, isTransStatusBar: Boolean = true, isBlackFont: Boolean = true, statusBarColor: Int = R.color.white, isKeyboardEnable: Boolean = true) {
        // Same bar set-up as setFullScreenAndMarginImmersion but changes no view margin. Here the
        // status bar is transparent by default.
        if (immersionBar == null) return
        if (mContext == null) return
        val mImmersionBar = immersionBar!!.fitsSystemWindows(false)
        if (isTransStatusBar) {
            mImmersionBar.transparentStatusBar()
        } else {
            mImmersionBar.statusBarColor(statusBarColor)
        }
        if (isBlackFont) {
            mImmersionBar.statusBarDarkFont(true, 0.2f)
        } else {
            mImmersionBar.statusBarDarkFont(false)
        }
        if (!isKeyboardEnable) {
            mImmersionBar.keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        mImmersionBar.init()
    }

    /**
     * @param isBlackFont      文字颜色是否为黑色
     */
    fun setImmersion(immersionBar: ImmersionBar?, isBlackFont: Boolean = true, statusBarColor: Int = R.color.white, isKeyboardEnable: Boolean = true) {
        // Unlike the full-screen variants, this one calls fitsSystemWindows(true) and always sets
        // statusBarColor, with no transparent option.
        if (immersionBar == null) return
        val mImmersionBar = immersionBar!!.fitsSystemWindows(true)
        mImmersionBar.statusBarColor(statusBarColor)
        if (isBlackFont) {
            mImmersionBar.statusBarDarkFont(true, 0.2f)
        } else {
            mImmersionBar.statusBarDarkFont(false)
        }
        if (!isKeyboardEnable) {
            mImmersionBar.keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        mImmersionBar.init()
    }

    /**
     * Below KITKAT the height is reported as 0, so margin-based layouts add no offset there.
     */
    fun getStatusHeight(mContext: Context): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppUtil.getStatusBarReal(mContext)
        } else 0
    }

    fun getPhotoRealList(picture: String?): ArrayList<String> {
        var imgs = ArrayList<String>()
        if(TextUtils.isEmpty(picture)){
            return imgs
        }
        val p = picture!!.split(",")
        var test = ""
        var i = 0
        val length = p.size
        while (i < length) {
            if (!test.isEmpty()) {
                test = test + "----------" + p[i]
            } else {
                test = p[i]
            }
            var url = p[i]
            // The outer loop visits continuation pieces again, but they fail this test, so they
            // are not added twice.
            if (url.startsWith("http", true) || url.startsWith("/", true)) {//表示当前是以http开始或以/开始的
                if (i + 1 <= p.size) {
                    var k = i + 1
                    val size = p.size
                    while (k < size) {
                        val next = p[k]
                        if (next.startsWith("http", true) || next.startsWith("/", true)) {//是http,退出，不做处理
                            break
                        }else{//不是http开始的图片，依然认为是拼接的
                            url = url + "," + next
                        }
                        k++
                    }
                }
                imgs.add(url)
            }
            i++
        }
        return imgs
    }

    /**
     * Colours every non-overlapping occurrence of keyword with the given colour resource.
     * Pattern.quote makes the keyword literal, so "a.b" does not match "axb". Empty text gives an
     * empty SpannableString, and an empty keyword gives an unstyled copy.
     */
    fun putStrSearch(context: Context, keyword: String?, strtext: CharSequence?, @ColorRes i: Int): SpannableString {
        if (TextUtils.isEmpty(strtext)) {
            return SpannableString("")
        }
        val str: SpannableString = SpannableString(strtext)
        if (TextUtils.isEmpty(keyword)) {
            return str
        }
        val pattern: Pattern = Pattern.compile(Pattern.quote(keyword))
        val matcher: Matcher = pattern.matcher(str)
        while (matcher.find()) {
            val start: Int = matcher.start()
            val end: Int = matcher.end()
            str.setSpan(ForegroundColorSpan(context.resources.getColor(i)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return str
    }


    /**
     * Same matching as the four-argument overload, adding a bold StyleSpan to each match when
     * isBold is true.
     */
    fun putStrSearch(context: Context, keyword: String?, strtext: CharSequence?, @ColorRes i: Int, isBold: Boolean): SpannableString {
        if (TextUtils.isEmpty(strtext)) {
            return SpannableString("")
        }
        val str: SpannableString = SpannableString(strtext)
        if (TextUtils.isEmpty(keyword)) {
            return str
        }
        val pattern: Pattern = Pattern.compile(Pattern.quote(keyword))
        val matcher: Matcher = pattern.matcher(str)
        while (matcher.find()) {
            val start: Int = matcher.start()
            val end: Int = matcher.end()
            str.setSpan(ForegroundColorSpan(context.resources.getColor(i)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 加粗
            if (isBold) {
                str.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return str
    }

    /**
     * With isOnlyFirst, only the first match is styled. Otherwise it behaves like the
     * five-argument overload.
     */
    fun putStrSearch(context: Context, keyword: String?, strtext: CharSequence?, @ColorRes i: Int, isBold: Boolean, isOnlyFirst: Boolean): SpannableString {
        if (TextUtils.isEmpty(strtext)) {
            return SpannableString("")
        }
        val str: SpannableString = SpannableString(strtext)
        if (TextUtils.isEmpty(keyword)) {
            return str
        }
        var isFind = false
        val pattern: Pattern = Pattern.compile(Pattern.quote(keyword))
        val matcher: Matcher = pattern.matcher(str)
        while (matcher.find()) {
            val start: Int = matcher.start()
            val end: Int = matcher.end()
            str.setSpan(ForegroundColorSpan(context.getResources().getColor(i)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 加粗
            if (isBold) {
                str.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            isFind = true
            if (isOnlyFirst && isFind) {
                break
            }
        }
        return str
    }

    /**
     * Only the first occurrence of keyword gets a SingleKeyWordClickToUserInfoSpan built from id,
     * eventType and name, plus the colour. The movement method from
     * LongClickAbleLinkMovementMethod is installed only when id is not 0; with id 0 the span is
     * still set, but the TextView's movement method is left unchanged.
     */
    fun SingleKeyWordClickToUserInfo(textView: TextView, context: Context, keyword: String, strtext: CharSequence, @ColorRes i: Int, name: String, id: Int, eventType: String): SpannableString {
        if (TextUtils.isEmpty(strtext)) {
            return SpannableString("")
        }
        if (id != 0) {
            textView.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
        }
        val str: SpannableString = SpannableString(strtext)
        if (TextUtils.isEmpty(keyword)) {
            return str
        }
        var isFind = false
        val pattern: Pattern = Pattern.compile(Pattern.quote(keyword))
        val matcher: Matcher = pattern.matcher(str)
        // The !isFind condition ends the loop once the first span is set.
        while (matcher.find() && !isFind) {
            val start: Int = matcher.start()
            val end: Int = matcher.end()
            isFind = true
            LogUtil.show("=====matcher.find():${matcher.find()}===isFind:$isFind==start:${start}===end:${end}", "matcher")
            str.setSpan(SingleKeyWordClickToUserInfoSpan(id, eventType, name), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            str.setSpan(ForegroundColorSpan(context.getResources().getColor(i)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return str
    }

    /**
     * Sets the movement method first. Then, for each keyword index, it finds every literal
     * occurrence and marks it with a MultiAteSpan, which receives the ids array, the keyword array
     * and that index, plus a colour from getColor(i). Null or empty keyword arrays return the text
     * unstyled. Where keywords overlap, both sets of spans remain on the text.
     */
    fun putStrMultiAte(textView: TextView, context: Context, keyword: Array<String?>?, ids: Array<Int?>?, strtext: CharSequence, eventType: String, i: Int): SpannableString {
        if (TextUtils.isEmpty(strtext)) {
            return SpannableString("")
        }
        textView.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
        val str: SpannableString = SpannableString(strtext)
        if (keyword == null) {
            return str
        }
        if (keyword!!.isEmpty()) {
            return str
        }
        var i1 = 0
        val length = keyword.size
        while (i1 < length) {
            val pattern: Pattern = Pattern.compile(Pattern.quote(keyword[i1]))
            val matcher: Matcher = pattern.matcher(str)
            while (matcher.find()) {
                val start: Int = matcher.start()
                val end: Int = matcher.end()
                str.setSpan(MultiAteSpan(ids, i1, eventType, keyword), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                str.setSpan(ForegroundColorSpan(context.getResources().getColor(i)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            i1++
        }
        return str
    }

    /**
     * Finds matches of URL case-insensitively and gives each one an UrlClickSpan and a colour
     * span. The movement method is set only once a match is found. A failure is caught and
     * printed, and spans set before it stay in the result.
     */
    fun putUrlClick(textView: TextView, context: Context, strtext: CharSequence, @ColorRes i: Int, eventType: String): SpannableString {
        if (TextUtils.isEmpty(strtext)) {
            return SpannableString("")
        }
        val str: SpannableString = SpannableString(strtext)
        try {
            val pattern: Pattern = Pattern.compile(URL, Pattern.CASE_INSENSITIVE)
            val matcher: Matcher = pattern.matcher(str)
            while (matcher.find()) {
                textView.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
                val start: Int = matcher.start()
                val end: Int = matcher.end()
                str.setSpan(UrlClickSpan(strtext, start, end, eventType, context, i, context.resources.getColor(i)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                str.setSpan(ForegroundColorSpan(context.resources.getColor(i)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return str
    }

    /**
     * Accepts only ASCII letters, digits and characters in the common CJK range.
     */
    private fun getInputFilter(): InputFilter {
        var inputFilter: InputFilter = RegexInputFilter("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$")//此处是正则表达式
        return inputFilter
    }


    /**
     * Returns the shared PwdInputFilter referenced here rather than constructing a new one.
     * getInputFilterEmoji does the same with EmojiInputFilter.
     */
    fun getInputFilterPwd(): InputFilter {
        val inputFilter = PwdInputFilter
        return inputFilter
    }

    fun getInputFilterEmoji(): InputFilter {
        val inputFilter = EmojiInputFilter
        return inputFilter
    }


    /**
     * 过滤表情,并设置输入框限制
     * */
    fun setInputFilterEmoji(edittext: EditText, length: Int) {
        // Assigning filters replaces any filters already on the EditText, so an earlier length
        // limit is lost. The emoji filter comes before the length limit in the array.
        val s = EmojiFilter
        edittext.filters = arrayOf<InputFilter>(s, InputFilter.LengthFilter(length))
    }

    /**
     * 设置输入框限制
     * */
    fun setLengthInputFilter(edittext: EditText, length: Int) {
        edittext.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
    }

    /**
     * 小数点
     * */
    fun setFloatEdittext(edittext: EditText) {
        // Sets a decimal number keyboard and replaces existing filters with FloatInputFilter and
        // an 8-character limit. The overload below uses FloatMaxInputFilter with a limit chosen by
        // the caller.
        edittext.inputType = EditorInfo.TYPE_CLASS_NUMBER or EditorInfo.TYPE_NUMBER_FLAG_DECIMAL
        edittext.filters = arrayOf<InputFilter>(FloatInputFilter, InputFilter.LengthFilter(8))
    }

    /**
     * 小数点
     * */
    fun setFloatEdittext(edittext: EditText, maxLength: Int) {
        edittext.inputType = EditorInfo.TYPE_CLASS_NUMBER or EditorInfo.TYPE_NUMBER_FLAG_DECIMAL
        edittext.filters = arrayOf<InputFilter>(FloatMaxInputFilter, InputFilter.LengthFilter(maxLength))
    }

    /**
     *
     * 数字
     * */
    fun setNumberEdittext(edittext: EditText) {
        // Sets a number-only keyboard and replaces existing filters with NumberInputFilter and an
        // 11-character limit. The overloads below swap in NumberMaxInputFilter or
        // NumberNoLimitInputFilter with the given length.
        edittext.inputType = EditorInfo.TYPE_CLASS_NUMBER
        edittext.filters = arrayOf<InputFilter>(NumberInputFilter, InputFilter.LengthFilter(11))
    }

    /**
     *
     * 数字
     * */
    fun setNumberEdittext(edittext: EditText, maxLength: Int) {
        edittext.inputType = EditorInfo.TYPE_CLASS_NUMBER
        edittext.filters = arrayOf<InputFilter>(NumberMaxInputFilter, InputFilter.LengthFilter(maxLength))
    }

    /**
     *
     * 数字
     * */
    fun setNumberEditNoLimit(edittext: EditText, maxLength: Int) {
        edittext.inputType = EditorInfo.TYPE_CLASS_NUMBER
        edittext.filters = arrayOf<InputFilter>(NumberNoLimitInputFilter, InputFilter.LengthFilter(maxLength))
    }


    /**
     * Counts completed years: the year difference, minus one when this year's birthday (month,
     * then day) has not yet come. Example: a year difference of 24, a birthday on day 15 and today
     * on day 14 of the same month gives 23. A birthday after now returns 0, and any exception
     * leaves 0.
     */
    fun getAgeByBirth(birthday: Date): Int {

        var age = 0

        try {

            val now = Calendar.getInstance()// 当前时间

            now.time = Date()

            val birth = Calendar.getInstance()

            birth.time = birthday

            //如果传入的时间，在当前时间的后面，返回0岁
            if (birth.after(now)) {
                return 0
            } else {
                age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
                if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                    age--
                }
            }


        } catch (e: Exception) {//异常后返回数据
        }

        return age
    }

    /**
     * 将图片与白色背景混合
     */
    fun changeColor(bitmap: Bitmap?): Bitmap? {
        // Builds a new ARGB_8888 bitmap by blending every pixel over white through
        // getMixtureWhite, whose Color.rgb result is fully opaque. It reads row by row, so count
        // equals y * width + x. The input bitmap is only read; null returns null.
        if (bitmap == null) {
            return null
        }
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        var count = 0
        var positionY = 0
        while (positionY < height) {
            var positionX = 0
            while (positionX < width) {
                pixels[count] = getMixtureWhite(bitmap.getPixel(positionX, positionY))
                positionX++
                count++
            }
            positionY++
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    private fun getMixtureWhite(color: Int): Int {
        val alpha: Int = Color.alpha(color)
        val red: Int = Color.red(color)
        val green: Int = Color.green(color)
        val blue: Int = Color.blue(color)
        return Color.rgb(getSingleMixtureWhite(red, alpha), getSingleMixtureWhite(green, alpha), getSingleMixtureWhite(blue, alpha))
    }

    /**
     * Blends one channel over white with integer division. Red 200 at alpha 128 gives 200 * 128 /
     * 255 = 100, plus 255 - 128 = 127, so 227. Alpha 255 keeps the channel as is; alpha 0 gives
     * 255.
     */
    private fun getSingleMixtureWhite(color: Int, alpha: Int): Int {
        val result = color * alpha / 255 + 255 - alpha
        return if (result > 255) 255 else result
    }

    /**
     * 检测服务是否在运行着
     */
    fun isServiceRunning(context: Context, ServiceName: String): Boolean {
        // Requires the package name to equal this app's and the class name to equal ServiceName,
        // so ServiceName must be the fully qualified class name. An empty name returns false
        // without querying.
        var isRunning = false
        if (!TextUtils.isEmpty(ServiceName)) {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            val serviceList = activityManager.getRunningServices(
                    Integer.MAX_VALUE)
            for (i in serviceList.indices) {
                if (serviceList[i].service.packageName == context.packageName) {
                    if (serviceList[i].service.className == ServiceName) {
                        isRunning = true
                        break
                    }
                }
            }
        }
        return isRunning
    }


    private fun isMarketInstalled(context: BaseActivity): Boolean {
        val intent = Intent()
        intent.data = Uri.parse("market://details?id=android.browser")
        return context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size != 0
    }

    /**
     * 跳转到应用市场
     */
    fun goToMarket(context: BaseActivity) {
        // Opens this app's own store page in a new task. resolveActivity is checked first, so a
        // missing handler shows a message instead of starting nothing. Any other exception is
        // caught and reported with a toast.
        if (!isMarketInstalled(context)) {
            showToast(context, "您的手机没有安装应用市场")
            return
        }
        try {
            val uri = Uri.parse("market://details?id=" + context.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // 以新任务的方式开启
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.resolveActivity(context.packageManager) != null) {// 存在手机里没安装应用市场的情况，跳转会抛找不到的异常，需要做捕获处理
                context.startActivity(intent)
            } else {
                showToast(context, "应用市场中未找到该APP")
                return
            }
        } catch (e: java.lang.Exception) {
            showToast(context, "手机没有安装应用市场")
        }

    }

    /**
     * Joins the names of non-null entries with split, "、" by default: names A and B give "A、B".
     * Null entries are skipped without adding a separator, and a null or empty list gives "".
     */
    fun getSplitStrKindName(list: ArrayList<KindInfoBean?>?, split: String = "、"): String {
        var kindName = ""
        if (list != null && !list.isEmpty()) {
            for (i in list) {
                if (i != null)
                    if (kindName.isEmpty()) {
                        kindName = i.name
                    } else {
                        kindName = "$kindName$split${i.name}"
                    }
            }
        }
        return kindName
    }

    /**
     * Same joining for ids, "," by default: ids 3 and 7 give "3,7".
     */
    fun getSplitStrKindId(list: ArrayList<KindInfoBean?>?, split: String = ","): String {
        var kindUids = ""
        if (list != null && !list.isEmpty()) {
            for (i in list) {
                if (i != null)
                    if (kindUids.isEmpty()) {
                        kindUids = i.id.toString()
                    } else {
                        kindUids = "$kindUids$split${i.id}"
                    }
            }
        }
        return kindUids
    }

    /**
     * Returns the duration metadata parsed as an int, in milliseconds. Any failure, including
     * missing metadata, returns 0.
     */
    fun getLocalVideoDuration(videoPath: String): Int {
        try {
            val mmr = MediaMetadataRetriever()
            mmr.setDataSource(videoPath)
            val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            return Integer.parseInt(duration)
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }

    }

    /**
     * 打开拨号界面
     */
    fun callPhoneToActivity(mContext: BaseActivity, phoneNum: String?) {
        // An empty number shows a toast and stops. Otherwise CALL_PHONE is requested through
        // StringUtil, with a CallPhonePermission that receives the number and the activity.
        if (TextUtils.isEmpty(phoneNum)) {
            showToast(mContext, "手机号为空")
            return
        }
        StringUtil.requestPermissions(mContext, CallPhonePermission(phoneNum, mContext), Manifest.permission.CALL_PHONE)
    }


    /**
     * Strings longer than 7 characters keep their first 3 and last 4 characters around "****", so
     * "13812345678" becomes "138****5678". Null becomes "", and shorter strings are returned
     * unchanged.
     */
    fun hidePhone(account: String?): String {
        var str = account ?: ""
        if (str!!.length > 7) {
            str = "" + str.subSequence(0, 3) + "****" + str.substring(str.length - 4)
        }
        return str
    }


    /**
     * Same length rule as hidePhone: more than 7 characters returns the first 3, otherwise the
     * whole string.
     */
    fun getPhoneFirst(account: String?): String {
        var str = account ?: ""
        if (str!!.length > 7) {
            str = str.substring(0, 3)
        }
        return str
    }

    /**
     * More than 7 characters returns the last 4, otherwise the whole string.
     */
    fun getPhoneLast(account: String?): String {
        var str = account ?: ""
        if (str!!.length > 7) {
            str = str.substring(str.length - 4)
        }
        return str
    }

    /**
     * Accepts non-empty text that parses as a Double, does not end with "." and is not exactly
     * "0". So "12." and "0" are rejected while "0.0" passes. The parse runs inside the log call,
     * so that call is the real check. On rejection hintText is shown and false is returned.
     */
    fun getContentIsNumber(mContext: BaseActivity, content_edit: EditText, hintText: String): Boolean {
        if (content_edit.text != null && content_edit.text.isNotEmpty()) {
            val content = content_edit.text.toString()
            if (!content.endsWith(".") && content != "0") {
                try {
                    LogUtil.show("number：" + content.toDouble(), "数据")
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        showToast(mContext, hintText)
        return false
    }

    /**
     * 保存已登录的账号
     * */
    fun saveLoginedAccount(mContext: Context, info: LoginInfoBean) {
        // Keeps a comma-separated list of accounts, appending a new non-empty account once. Stored
        // "a,b" with "c" becomes "a,b,c"; with "b" or an empty account it stays as is. The list is
        // written back on every call, even when unchanged.
        val account = info?.account ?: ""
        var loginedAccount = getLoginedAccount(mContext)
        if (loginedAccount.isEmpty()) {
            if (account.isNotEmpty()) {
                loginedAccount = account
            }
        } else {
            val splitArr = ArrayList<String>()
            splitArr.addAll(loginedAccount!!.split(","))
            if (account.isNotEmpty() && !splitArr.contains(account)) {
                splitArr.add(account)
                var tempStr = ""
                for (item in splitArr) {
                    if (tempStr.isEmpty()) {
                        tempStr = item
                    } else {
                        tempStr = "$tempStr,$item"
                    }
                }
                loginedAccount = tempStr
            }
        }
        setLoginedAccount(mContext, loginedAccount)
    }
}
