/*
 * Runs the login, registration, account-switch and password flows under Robolectric against
 * StubBackend. Each test checks the screens reached, the toasts, the stored token and the
 * backend's user records. Each test starts from Ui.fresh(), and tearDown clears the WeChat
 * platform info so that no later test sees it. Flows move from screen to screen with Ui.next, and
 * Ui.idle lets backend calls finish before the assertions. The helpers read toasts from the app's
 * toast view or a plain toast, click links inside spanned text, open the settings from the main
 * pager, and drag the slider puzzle until it closes.
 */
package weltevik.hzy.app

import android.app.Activity
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.SeekBar
import android.widget.TextView
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import hzy.app.networklibrary.util.getLoginedAccount
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.view.codeview.VerificationCodeView
import hzy.app.pickerview.wheelview.WheelView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import weltevik.hzy.app.boliyuns.BoliyunshangDetailActivity
import weltevik.hzy.app.common.SplashActivity
import weltevik.hzy.app.common.WebViewActivity
import weltevik.hzy.app.common.XieyiActivity
import weltevik.hzy.app.login.HuakuaiDialogFragment
import weltevik.hzy.app.login.LoginDealActivity
import weltevik.hzy.app.login.LoginLayoutActivity
import weltevik.hzy.app.login.RegisterLayoutActivity
import weltevik.hzy.app.mine.RenzhengTempActivity
import weltevik.hzy.app.mine.SettingActivity
import weltevik.stub.StubBackend

/** J2-J6: agreement texts, register, log in / out, third-party login with phone binding, passwords. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    /**
     * A getter, so each read asks RuntimeEnvironment for the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = Ui.fresh()

    @After
    fun tearDown() = UMShareAPI.setPlatformInfoForTest(SHARE_MEDIA.WEIXIN, null)

    /** J2: the first-run dialog's links and the login screen's link open the backend's protocol/info texts; a merchant's site opens in the web page. */
    @Test
    fun agreementAndPrivacyTextsComeFromBackend() {
        // Starts the splash screen the way a launcher would, with the app's launch intent.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        Ui.idle()
        val tip = Ui.byId<TextView>(splash, R.id.yinsi_text)
        // The link is a ClickableSpan inside the text, so it is clicked through clickSpan rather
        // than as a view.
        clickSpan(tip, "《用户服务协议》")
        val agreement = Ui.next(splash)!!
        assertTrue(agreement is XieyiActivity)
        // protocol(0) is the backend's type-0 protocol content, and the screen shows it unchanged.
        assertEquals(protocol(0), Ui.byId<TextView>(agreement, R.id.xieyi_text).text.toString())
        assertTrue(Ui.texts(agreement).contains("用户服务协议"))

        val login = Ui.start()
        Ui.click(login, "《隐私协议》")
        val privacy = Ui.next(login)!!
        // The privacy link shows the type-1 protocol content.
        assertEquals(protocol(1), Ui.byId<TextView>(privacy, R.id.xieyi_text).text.toString())

        Ui.type(login, R.id.phone_edit, "13800000000")
        Ui.type(login, R.id.pwd_edit, "123456")
        Ui.click(login, "登录")   // agreement not ticked
        assertEquals("请阅读并同意协议内容", toast())
        // With the agreement unticked, the login is refused before any token is saved.
        assertEquals("", app.getToken())
        val main = Ui.login(login)
        Ui.item(main, "玻璃云商")
        val merchants = Ui.next(main)!!
        Ui.item(merchants, "厂家：深圳思远节能玻璃有限公司")
        val detail = Ui.next(merchants)!!
        assertTrue(detail is BoliyunshangDetailActivity)
        Ui.click(detail, "http://www.siyuan-glass.cn")
        val web = Ui.next(detail)!!
        assertTrue(web is WebViewActivity)
        // The web view's last loaded URL is the same address that was clicked on the detail
        // screen.
        assertEquals("http://www.siyuan-glass.cn", shadowOf(Ui.byId<WebView>(web, R.id.web_view)).lastLoadedUrl)
    }

    /** J3: register from the login screen: slider check, SMS code, password twice (a mismatch is refused first). */
    @Test
    fun registerWithSliderAndSmsCode() {
        val phone = "13612345678"
        val login = Ui.start()
        Ui.click(login, "注册账号")
        val register = Ui.next(login)!!
        assertTrue(register is RegisterLayoutActivity)
        Ui.type(register, R.id.phone_edit, phone)
        Ui.clickId(register, R.id.code_time_text)
        // The code button alone sends nothing; a code appears only after slide() completes the
        // puzzle.
        assertNull(StubBackend.lastCode(phone))   // no code before the slider fits
        slide(register)
        val code = StubBackend.lastCode(phone)!!
        Ui.type(register, R.id.code_edit, code)
        Ui.type(register, R.id.pwd_edit, "abc123")
        // The second password differs in its last character, so the mismatch check fires.
        Ui.type(register, R.id.pwd_edit2, "abc124")
        Ui.clickId(register, R.id.agree_layout)
        Ui.click(register, "登录")
        assertEquals("两次密码不一致", toast())
        // No account exists after the refused attempt.
        assertNull(StubBackend.user(phone))

        Ui.type(register, R.id.pwd_edit2, "abc123")
        Ui.click(register, "登录")
        Ui.idle(2000)
        assertEquals("abc123", StubBackend.user(phone)!!["password"])
        assertTrue(app.getToken().isNotEmpty())
        assertTrue(Ui.next(register) is RenzhengTempActivity)   // a new user is not yet certified
    }

    /** J4: wrong then right password, log out from the settings, log in by SMS code; both accounts are listed on the switch-account screen (settings, 当前账号). */
    @Test
    fun loginByPasswordAndCodeLogoutAndSavedAccounts() {
        var login = Ui.start()
        Ui.type(login, R.id.phone_edit, "13800000000")
        Ui.type(login, R.id.pwd_edit, "654321")
        Ui.clickId(login, R.id.agree_layout)
        Ui.click(login, "登录")
        Ui.idle()
        // A wrong password produces this toast and leaves the token empty.
        assertEquals("密码错误", toast())
        assertEquals("", app.getToken())

        Ui.type(login, R.id.pwd_edit, "123456")
        Ui.click(login, "登录")
        Ui.idle(2000)
        var main = Ui.next(login)!!
        assertTrue(main is MainActivity)
        assertTrue(app.getToken().isNotEmpty())
        assertTrue(ShadowLog.getLogs().none { it.msg.contains(app.getToken()) || it.msg.contains("123456") })   // no session or password in the log
        var settings = settings(main)
        Ui.click(settings, "退出登录")
        // Logging out also needs the confirm dialog's button.
        Ui.click(settings, "确定")
        login = Ui.next(settings)!!
        assertTrue(login is LoginLayoutActivity)
        assertEquals("", app.getToken())

        Ui.click(login, "验证码登录")
        val byCode = Ui.next(login)!!
        Ui.type(byCode, R.id.phone_edit, "13900000001")
        Ui.clickId(byCode, R.id.agree_layout)
        Ui.click(byCode, "获取短信验证码")
        val input = Ui.next(byCode)!!
        assertTrue(input is LoginDealActivity)
        assertTrue(Ui.texts(input).contains("验证码已发送至 13900000001"))
        Ui.type(input, R.id.code_edit, StubBackend.lastCode("13900000001")!!)
        Ui.click(input, "登录")
        Ui.idle(2000)
        main = Ui.next(input)!!
        assertTrue(main is MainActivity)
        // Both phone numbers that logged in are kept, comma-separated, in login order.
        assertEquals("13800000000,13900000001", app.getLoginedAccount())

        settings = settings(main)
        Ui.clickId(settings, R.id.zhanghao_layout)
        val switch = Ui.next(settings)!!
        assertTrue(switch is LoginLayoutActivity)
        assertTrue(Ui.texts(switch).containsAll(listOf("切换账号", "13900000001")))
        Ui.clickId(switch, R.id.zhanghao_layout)
        // The wheel sits in a picker window, so every root window is searched for it.
        val wheel = Ui.roots(switch).flatMap { Ui.views(it) }.filterIsInstance<WheelView>().first()
        // The wheel lists the saved accounts in the same order as getLoginedAccount.
        assertEquals(listOf("13800000000", "13900000001"), (0 until wheel.itemsCount).map { wheel.getItem(it).toString() })
        wheel.currentItem = 0
        Ui.click(switch, "确定")
        Ui.idle()
        // Picking index 0 makes the first saved account the one shown.
        assertEquals("13800000000", Ui.byId<TextView>(switch, R.id.zhanghao_tip_text).text.toString())
    }

    /** J5: WeChat sign-in, once the agreement is ticked, makes a new third-party user, who binds a phone by SMS code (an empty code is refused first). */
    @Test
    fun wechatLoginThenBindPhone() {
        // Gives the share API a user id, name and icon for WeChat; tearDown clears them.
        UMShareAPI.setPlatformInfoForTest(SHARE_MEDIA.WEIXIN,
            mapOf("uid" to "wx-openid-77", "name" to "微信小王", "iconurl" to "http://thirdwx.example/icon/132"))
        val login = Ui.start()
        Ui.click(login, "微信登录")   // agreement not ticked
        assertEquals("请阅读并同意协议内容", toast())
        assertEquals("", app.getToken())
        Ui.clickId(login, R.id.agree_layout)
        Ui.click(login, "微信登录")
        Ui.idle()
        val bind = Ui.next(login)!!
        assertTrue(bind is LoginDealActivity)
        assertTrue(app.getToken().isNotEmpty())
        // The newest user record is the one the WeChat sign-in created: its nickname comes from
        // the platform info, and its account stays empty until a phone is bound.
        val third = StubBackend.items("user").last()
        assertEquals("微信小王", third["nickname"])
        assertEquals("", third["account"])

        val phone = "13512345678"
        Ui.type(bind, R.id.phone_edit, phone)
        Ui.click(bind, "获取验证码")
        assertTrue(StubBackend.lastCode(phone) != null)
        Ui.click(bind, "绑定手机")
        assertEquals("请输入验证码", toast())
        // Binding with no code is refused, and no user has the phone yet.
        assertNull(StubBackend.user(phone))

        Ui.type(bind, R.id.code_edit, StubBackend.lastCode(phone)!!)
        Ui.click(bind, "绑定手机")
        Ui.idle(2000)
        val user = StubBackend.user(phone)!!
        // Binding puts the phone on the same user record, whose thirdList keeps the WeChat uid.
        assertEquals(third["id"], user["id"])
        assertTrue(user["thirdList"].toString().contains("wx-openid-77"))
        assertTrue(Ui.next(bind) is RenzhengTempActivity)
    }

    /** J6: change the login password from the settings (old password, then SMS code and the new one twice); set the pay password twice. */
    @Test
    fun changePasswordAndSetPayPassword() {
        var main = Ui.login(Ui.start())
        var settings = settings(main)
        Ui.click(settings, "修改登录密码")
        val old = Ui.next(settings)!!
        Ui.type(old, R.id.pwd_edit, "000000")                // a wrong old password goes no further
        Ui.click(old, "下一步")
        Ui.idle()
        assertEquals("密码错误", toast())
        // A refused old password starts no next screen.
        assertNull(shadowOf(old).nextStartedActivity)
        Ui.type(old, R.id.pwd_edit, "123456")
        Ui.click(old, "下一步")
        val change = Ui.next(old)!!
        assertTrue(change is LoginDealActivity)
        Ui.type(change, R.id.phone_edit, "13800000000")
        Ui.click(change, "获取验证码")
        Ui.type(change, R.id.pwd_edit, "654321")
        Ui.type(change, R.id.pwd_edit2, "654321")
        Ui.click(change, "更换密码")
        assertEquals("请输入验证码", toast())
        // The password stays unchanged while the code is missing.
        assertEquals("123456", StubBackend.user("13800000000")!!["password"])

        Ui.type(change, R.id.code_edit, StubBackend.lastCode("13800000000")!!)
        Ui.click(change, "更换密码")
        Ui.idle(2000)
        assertEquals("654321", StubBackend.user("13800000000")!!["password"])
        main = Ui.next(change)!!
        assertTrue(main is MainActivity)

        settings = settings(main)
        Ui.click(settings, "设置支付密码")
        val pay = Ui.next(settings)!!
        // The pay password is typed straight into the code view's EditText.
        Ui.byId<VerificationCodeView>(pay, R.id.code_view).editText.setText("246810")
        Ui.click(pay, "设置密码")
        val confirm = Ui.next(pay)!!
        assertTrue(Ui.texts(confirm).contains("确认支付密码"))
        Ui.byId<VerificationCodeView>(confirm, R.id.code_view).editText.setText("246811")
        Ui.click(confirm, "确认密码")
        assertEquals("两次密码不一致", toast())
        // A mismatched confirmation is refused and the flow stays on this screen.
        assertNull(shadowOf(confirm).nextStartedActivity)
        Ui.byId<VerificationCodeView>(confirm, R.id.code_view).editText.setText("246810")
        Ui.click(confirm, "确认密码")
        assertTrue(Ui.next(confirm) is MainActivity)
    }

    /** The text of the last toast: the app's own toast view (not attached to a window here) or a plain toast. */
    private fun toast(): String? {
        // Prefers the text inside the app's toast layout and falls back to Ui.lastToast when the
        // latest toast has no such view.
        return ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_widget_message)?.text?.toString()
            ?: Ui.lastToast()
    }

    /**
     * Picks the protocol entry whose type equals the given Long; if none matches, first throws.
     */
    private fun protocol(type: Long): String = StubBackend.items("protocol").first { it["type"] == type }["content"] as String

    /** Clicks the link of the given words in a text, as a tap on it would. */
    private fun clickSpan(view: TextView, words: String) {
        val text = view.text as Spanned
        val start = text.toString().indexOf(words)
        // The first ClickableSpan covering the words gets onClick with the view, followed by 400
        // ms of idle so the started screen can be fetched.
        text.getSpans(start, start + words.length, ClickableSpan::class.java).first().onClick(view)
        Ui.idle(400)
    }

    /** Opens the settings from the "我的" tab of the main screen. */
    private fun settings(main: Activity): Activity {
        // Page 4 is the Mine tab, which holds setting_text.
        Ui.byId<ViewPager>(main, R.id.viewpager).currentItem = 4
        Ui.idle()
        Ui.clickId(main, R.id.setting_text)
        val settings = Ui.next(main)!!
        assertTrue(settings is SettingActivity)
        return settings
    }

    /** Drags the slider of the puzzle dialog step by step, letting go each time, until the piece fits and the dialog closes. */
    private fun slide(activity: Activity) {
        // Searches all fragments recursively because the dialog may sit in a child fragment
        // manager; exactly one puzzle dialog is expected.
        val dialog = dialogs((activity as FragmentActivity).supportFragmentManager.fragments).filterIsInstance<HuakuaiDialogFragment>().single()
        val bar = dialog.dialog.findViewById<SeekBar>(R.id.seek_bar)
        // Steps from 1 to max, releasing after each step; the loop stops once the dialog is gone,
        // otherwise it ends at max and the assertion below fails.
        for (p in 1..bar.max) {
            bar.progress = p
            shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
            Ui.idle(100)
            // dialog.dialog is null once the fragment has dismissed it.
            if (dialog.dialog == null || !dialog.isAdded) break
        }
        Ui.idle()
        assertTrue(!dialog.isAdded)
    }

    /**
     * Depth-first search: each fragment that is a DialogFragment is taken, then the same search
     * runs over its child fragments.
     */
    private fun dialogs(fragments: List<Fragment>): List<DialogFragment> =
        fragments.flatMap { f -> listOfNotNull(f as? DialogFragment) + dialogs(f.childFragmentManager.fragments) }
}
