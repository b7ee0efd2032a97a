/*
 * Checks, under Robolectric, the backend behaviour that the request layer depends on. Each test
 * builds a real activity to serve as the request context. It sends a request through
 * BaseRequestUtil with a Seen observer, calls Ui.idle() so the answer is delivered, and then
 * asserts on what the observer recorded and on StubBackend's stored records. Three areas are
 * covered: registration and login, the expired-token path that clears the saved login only while
 * the screen is in front, and paging past the last page. Ui.fresh() runs before each test.
 */
package weltevik.hzy.app

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.getUserId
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
import weltevik.hzy.app.login.LoginLayoutActivity
import weltevik.hzy.app.login.LoginUtil
import weltevik.hzy.app.main.ZixunListActivity
import weltevik.hzy.app.mine.YijianfankuiActivity
import weltevik.stub.StubBackend

/** The stub backend's rules the app rests on, through BaseRequestUtil/HttpObserver; HttpClient's setting. */
@RunWith(RobolectricTestRunner::class)
class BackendRulesTest {
    @Before
    fun setUp() = Ui.fresh()

    /** Records what HttpObserver hands on: next(answer) or error(message). */
    private class Seen<T>(ctx: BaseActivity) : HttpObserver<T>(ctx) {
        // Holds only the latest successful answer, so a refusal is recognised by this staying null
        // while errors gains an entry.
        var answer: BaseResponse<T>? = null
        // Keeps every error, so a test can assert both the exact message and that it came exactly
        // once.
        var errors = ArrayList<String?>()
        override fun next(t: BaseResponse<T>) { answer = t }
        override fun error(errorInfo: String?) { errors.add(errorInfo) }
    }

    /**
     * Returns only after Ui.idle(), so the observer already holds either the LoginInfoBean answer
     * or the server's refusal message.
     */
    private fun login(ctx: BaseActivity, phone: String, pwd: String): Seen<LoginInfoBean> {
        val seen = Seen<LoginInfoBean>(ctx)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().loginByPwdPhone(phone, pwd), ctx, ctx, seen)
        Ui.idle()
        return seen
    }

    private fun feedback(ctx: BaseActivity, text: String): Seen<String> {
        val seen = Seen<String>(ctx)
        // A test reads only errors from this: an empty list means the post went through, and the
        // token test relies on that.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().fankui(text, ""), ctx, ctx, seen)
        Ui.idle()
        return seen
    }

    private fun zixunPage(ctx: BaseActivity, page: Int): BasePageInfoBean<DataInfoBean> {
        val seen = Seen<BasePageInfoBean<DataInfoBean>>(ctx)
        // The last argument, 4, matches the four rows the first page is asserted to hold.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().zixunList(null, null, page, null, null, 4), ctx, ctx, seen)
        Ui.idle()
        // Checked before the answer!! dereference, so a refusal fails with its message rather than
        // with a null-pointer error.
        assertEquals(listOf<String?>(), seen.errors)
        return seen.answer!!.data
    }

    @Test
    fun registeredUserLogsInAndWrongPasswordGetsServerRefusal() {
        // Checked first, so every later request in this class is known to reach StubBackend.
        assertEquals(StubBackend.baseUrl(), HttpClient.baseURL)   // the setting points the app at the stub, not 203.0.113.26
        val ctx = Robolectric.buildActivity(LoginLayoutActivity::class.java).setup().get()
        val phone = "13912345678"
        val code = Seen<String>(ctx)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().sendCode(phone, 0), ctx, ctx, code)
        Ui.idle()
        assertEquals("验证码已发送", code.answer?.msg)
        val reg = Seen<LoginInfoBean>(ctx)
        // The code is read from StubBackend after sendCode has completed, so this has to come
        // after that Ui.idle(); a missing code fails at the !!.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().register(phone, StubBackend.lastCode(phone)!!, "pw2468", ""), ctx, ctx, reg)
        Ui.idle()
        assertEquals("注册成功", reg.answer?.msg)
        val stored = StubBackend.user(phone)!!
        assertEquals("pw2468", stored["password"])

        val ok = login(ctx, phone, "pw2468")
        // The stored id is a Long while the bean's userId is converted with toLong, so the two are
        // compared as Longs.
        assertEquals(stored["id"], ok.answer!!.data.userId.toLong())
        assertTrue(ok.answer!!.data.token.isNotEmpty())
        val bad = login(ctx, phone, "pw1357")
        // On a wrong password no answer is handed on; the refusal arrives only through error(),
        // carrying the server's message.
        assertNull(bad.answer)
        assertEquals(listOf("密码错误"), bad.errors)
    }

    @Test
    fun expiredOrMissingTokenClearsLoginAndOpensLoginScreenInForeground() {
        val screen = Robolectric.buildActivity(YijianfankuiActivity::class.java).setup().get()
        LoginUtil.setLoginInfo(screen, login(screen, "13800000000", "123456").answer!!.data)
        // The shadowed task list decides whether the screen counts as in front: with this screen
        // as top activity, a token refusal is reported, and with no tasks it is not.
        val tasks = shadowOf(screen.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        tasks.setTasks(listOf(ActivityManager.RunningTaskInfo().apply { topActivity = screen.componentName }))
        assertEquals(listOf<String?>(), feedback(screen, "登录后反馈").errors)
        assertTrue(StubBackend.items("feedback").any { it["content"] == "登录后反馈" })

        StubBackend.reset()   // the server forgets the token: expired
        tasks.setTasks(listOf())   // in the background: no callback, login kept
        // With no running tasks the refusal is not passed to error(), and the saved token
        // survives, as the next assertion shows.
        assertEquals(listOf<String?>(), feedback(screen, "过期").errors)
        assertTrue(getToken(screen).isNotEmpty())
        tasks.setTasks(listOf(ActivityManager.RunningTaskInfo().apply { topActivity = screen.componentName }))
        val invalid = screen.getString(hzy.app.networklibrary.R.string.token_invalid_text)
        // Back in front, the same request reports the library's token_invalid_text, and the saved
        // login is wiped: the token becomes empty and the user id becomes 0.
        assertEquals(listOf<String?>(invalid), feedback(screen, "过期").errors)
        assertEquals("", getToken(screen))
        assertEquals(0, getUserId(screen))
        assertEquals(listOf<String?>(invalid), feedback(screen, "未登录").errors)   // missing token: same answer
        // Empty after the reset, so none of the three later posts was stored, whether the token
        // was expired or missing.
        assertTrue(StubBackend.items("feedback").isEmpty())
        // The foreground refusal also opened the login screen.
        assertTrue(Ui.next(screen) is LoginLayoutActivity)
    }

    @Test
    fun pagePastTheEndComesBackEmpty() {
        val open = Intent(RuntimeEnvironment.getApplication(), ZixunListActivity::class.java).putExtra("title", "云资讯")
        val ctx = Robolectric.buildActivity(ZixunListActivity::class.java, open).setup().get()
        val first = zixunPage(ctx, 1)
        assertEquals(4, first.list.size)
        // first.pages is the last page number, so this request must come back flagged as the last
        // page and still hold rows.
        val last = zixunPage(ctx, first.pages)
        assertTrue(last.isIsLastPage && last.list.isNotEmpty())
        val past = zixunPage(ctx, first.pages + 1)
        assertTrue(past.list.isEmpty())
        // The page after the end returns no rows but keeps the same total, so a client can stop
        // either on isLastPage or on an empty list.
        assertEquals(first.total, past.total)
    }
}
