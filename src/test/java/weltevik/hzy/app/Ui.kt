package weltevik.hzy.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import cn.luck.picture.lib.PictureSelectorActivity
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import com.hyphenate.chat.EMStandInServer
import hzy.app.networklibrary.util.AppUtil
import org.greenrobot.eventbus.EventBus
import org.robolectric.RuntimeEnvironment
import weltevik.hzy.app.common.SplashActivity
import weltevik.stub.StubBackend

/** Test helpers: drive the real screens as a user would, against the stub backend. */
object Ui {
    /** A fresh install: stub backend at its seed, IM server empty. */
    fun fresh() {
        // reset brings the backend's data back to its seed for this test.
        StubBackend.start()
        StubBackend.reset()
        EMStandInServer.reset()
        // the app's click guard keeps its last click time across tests, while each test's clock starts anew
        AppUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(AppUtil, 0L)
        // screens of earlier tests are never destroyed: take them off the app's EventBus (a static) so they don't answer this test's events
        val bus = EventBus.getDefault()
        (EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(bus) as Map<*, *>).keys.toList().forEach { bus.unregister(it) }
    }

    /** From the launcher intent: agreement accepted, permissions allowed, splash finished; returns the next screen. */
    fun start(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent gives the splash the same intent a tap on the launcher would.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        idle()
        // Granted before 同意 is tapped, so the permission request that follows is answered as
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The agreement is tapped only if it is shown, since find returns null when it is not
        // there.
        find(splash, "同意")?.let { click(splash, "同意") }
        // Runs the splash's posted delays so that it moves on to the next screen.
        advance(5000)
        idle()
        return next(splash)!!
    }

    /** Logs in on the login screen with phone and password; returns the screen that opens. */
    fun login(loginScreen: Activity, phone: String = "13800000000", password: String = "123456"): Activity {
        type(loginScreen, R.id.phone_edit, phone)
        type(loginScreen, R.id.pwd_edit, password)
        // The agreement box is ticked before 登录 is tapped.
        clickId(loginScreen, R.id.agree_layout)
        click(loginScreen, "登录")
        idle(3000)
        return next(loginScreen)!!
    }

    /** Runs the main looper until background work (HTTP on Rx io threads) has answered. */
    fun idle(millis: Long = 1500) {
        // Wall-clock time, because the HTTP work runs on real threads. The looper is idled again
        // and again so their posted callbacks run.
        val end = System.currentTimeMillis() + millis
        do {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
        // A last pass catches callbacks posted during the final sleep.
        ShadowLooper.idleMainLooper()
    }

    /** Advances the clock, running posted delays (countdowns). */
    fun advance(millis: Long) {
        // Moves the looper's clock, which only moves when the test moves it.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
    }

    fun roots(activity: Activity): List<View> {
        // Dialog fragments have their own windows, which the activity's decor view does not
        // contain.
        val list = arrayListOf(activity.window.decorView)
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach { f ->
            (f as? DialogFragment)?.dialog?.window?.decorView?.let { list.add(it) }
        }
        return list
    }

    fun views(root: View): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            // Views that are not shown, together with their subtrees, are skipped, so finders see
            // only what a user sees.
            if (!v.isShown) return
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun texts(activity: Activity): List<String> =
        roots(activity).flatMap { views(it) }.filterIsInstance<TextView>()
            .map { it.text.toString().trim() }.filter { it.isNotEmpty() }

    /** The view showing this text, scrolling the screen's lists to it when it lies below the fold. */
    fun find(activity: Activity, text: String): View? = scrolling(activity) {
        // lastOrNull favours dialogs, which come after the activity window in roots.
        roots(activity).flatMap { views(it) }.lastOrNull { it is TextView && it.text.toString().trim() == text }
    }

    /** Answers look() on the screen as it is, else with each vertical list scrolled half a page at a time down, then up
     *  (a list lays out only the rows that fit its height), until it answers; the list stays where it was answered. */
    fun <T : Any> scrolling(activity: Activity, look: () -> T?): T? {
        look()?.let { return it }
        val plain = setOf<Class<*>>(LinearLayoutManager::class.java, GridLayoutManager::class.java)   // not pagers or pickers: scrolling them selects
        // The class must be exactly one of these two. Subclasses are left alone.
        val lists = roots(activity).flatMap { views(it) }.filterIsInstance<RecyclerView>().filter { l -> l.layoutManager?.let { it.javaClass in plain } == true }
        for (list in lists) for (dir in intArrayOf(1, -1)) {
            var steps = 0
            // At most 200 steps each way, so a list that keeps reporting it can scroll does not
            // loop forever.
            while (list.canScrollVertically(dir) && steps++ < 200) {
                // Half a page, so no row is passed without being laid out. The step is at least 1
                // px when the list has no height.
                list.scrollBy(0, dir * maxOf(1, list.height / 2))
                look()?.let { return it }
            }
        }
        return null
    }

    /** Asserts each text shows on the screen, its lists scrolled to it where it lies below the fold. */
    fun shows(activity: Activity, vararg wanted: String) = wanted.forEach {
        assertTrue("no \"$it\" on ${activity.javaClass.simpleName}: ${texts(activity)}", find(activity, it) != null)
    }

    /** Taps the list row (RecyclerView child) holding a text view with this text (exact, else containing it). */
    fun item(activity: Activity, text: String) {
        fun inLists() = roots(activity).flatMap { views(it) }.filterIsInstance<TextView>()
            .filter { v -> generateSequence(v.parent) { it.parent }.any { it is RecyclerView } }
        // An exact match is tried across all lists before a containing one.
        val v = scrolling(activity) { inLists().lastOrNull { it.text.toString().trim() == text } }
            ?: scrolling(activity) { inLists().lastOrNull { it.text.toString().contains(text) } }
            ?: throw AssertionError("no item \"$text\" on ${activity.javaClass.simpleName}: ${texts(activity)}")
        // Moves the clock far enough past the last click for the app's click guard to let this one
        // through.
        advance(400)
        row(v).performClick()
        idle()
    }

    fun click(activity: Activity, text: String) {
        val v = find(activity, text) ?: throw AssertionError("no \"$text\" on ${activity.javaClass.simpleName}: ${texts(activity)}")
        v.performClick()
        idle(400)
    }

    fun clickId(activity: Activity, id: Int) {
        byId<View>(activity, id).performClick()
        idle(400)
    }

    /**
     * The same id can appear in several roots, and the first one shown wins.
     */
    fun <T : View> byId(activity: Activity, id: Int): T =
        roots(activity).mapNotNull { it.findViewById<T>(id) }.firstOrNull { it.isShown }
            ?: throw AssertionError("no view ${activity.resources.getResourceEntryName(id)} on ${activity.javaClass.simpleName}")

    fun type(activity: Activity, id: Int, text: String) {
        byId<EditText>(activity, id).setText(text)
    }

    /** The latest toast's text (the app's toasts are custom views, not attached to a window). */
    fun lastToast(): String? {
        fun first(v: View): TextView? = v as? TextView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { first(g.getChildAt(it)) }.firstOrNull() }
        // Plain text toasts have no custom view, so their text is read directly.
        return ShadowToast.getLatestToast()?.view?.let { first(it)?.text?.toString() } ?: ShadowToast.getTextOfLatestToast()
    }

    /** Starts the activity the given one asked for, as Android would. */
    fun next(from: Activity): Activity? {
        // Each call takes one recorded start. Starts made from the application context are
        // recorded on the application.
        val intent: Intent = shadowOf(from).nextStartedActivity ?: shadowOf(from.application).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        return activity
    }

    /** Calls the stub backend directly (what another user or device does meanwhile); returns the answer's data. */
    fun api(path: String, form: Map<String, String>, token: String? = null): Any? {
        val c = URL(StubBackend.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        token?.let { c.setRequestProperty("token_weltevik", it) }
        c.outputStream.use { out -> out.write(form.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray()) }
        val answer = c.inputStream.reader(Charsets.UTF_8).use { Gson().fromJson(it, Map::class.java) }
        // Gson reads JSON numbers as Double, hence 200.0.
        assertEquals(answer.toString(), 200.0, answer["status"])
        return answer["data"]
    }

    fun token(phone: String): String =
        (api("user/login", mapOf("account" to phone, "password" to "123456")) as Map<*, *>)["token"] as String

    /** Taps as a user would: the app's click guard (AppUtil.isFastClick) reads the clock, which only moves when the test moves it. */
    fun tap(activity: Activity, text: String) {
        advance(400)
        click(activity, text)
    }

    fun tapId(activity: Activity, id: Int) {
        advance(400)
        clickId(activity, id)
    }

    fun press(v: View) {
        advance(400)
        v.performClick()
        idle(400)
    }

    /** Taps a tab (or any clickable holder) showing this title. */
    fun tab(activity: Activity, title: String) {
        var v: View = find(activity, title) ?: throw AssertionError("no tab \"$title\": ${texts(activity)}")
        // Climbs to the nearest clickable ancestor, such as a tab holder around its title.
        while (!v.isClickable) v = v.parent as View
        press(v)
    }

    /** The list row (RecyclerView child) holding this view. */
    fun row(view: View): View {
        var v = view
        // Climbs until the parent is the RecyclerView, so the row itself gets the click.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /** Runs the main looper until the condition holds (uploads and requests run on other threads), at most 10 s. */
    fun waitFor(what: String, condition: () -> Boolean) {
        // 50 × 200 ms is about 10 s. The condition is checked once more so the failure carries its
        // message.
        for (i in 0 until 50) if (condition()) break else idle(200)
        assertTrue(what, condition())
        idle()
    }

    /** Chooses files in the picture picker the screen opened and hands its result back. */
    fun pick(from: Activity, vararg names: String) {
        val request = shadowOf(from).nextStartedActivityForResult ?: throw AssertionError("no picker from ${from.javaClass.simpleName}")
        // The same start is also recorded as a plain one. It is dropped here so that a later
        // next() does not open the picker again.
        shadowOf(from).nextStartedActivity
        val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, request.intent).setup().get()
        val views = views(picker.window.decorView)
        // Picker entries are text views starting with "[" that name the file. Buttons are
        // excluded.
        for (n in names) views.first { it is TextView && it !is Button && it.text.startsWith("[") && it.text.contains(n) }.performClick()
        views.first { it is Button }.performClick()
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
    }
}
