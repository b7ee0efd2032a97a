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
import com.hyphenate.chat.EMStandInServer
import org.robolectric.RuntimeEnvironment
import weltevik.hzy.app.common.SplashActivity
import weltevik.stub.StubBackend

/** Test helpers: drive the real screens as a user would, against the stub backend. */
object Ui {
    /** A fresh install: stub backend at its seed, IM server empty. */
    fun fresh() {
        StubBackend.start()
        StubBackend.reset()
        EMStandInServer.reset()
    }

    /** From the launcher intent: agreement accepted, permissions allowed, splash finished; returns the next screen. */
    fun start(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        idle()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        find(splash, "同意")?.let { click(splash, "同意") }
        advance(5000)
        idle()
        return next(splash)!!
    }

    /** Logs in on the login screen with phone and password; returns the screen that opens. */
    fun login(loginScreen: Activity, phone: String = "13800000000", password: String = "123456"): Activity {
        type(loginScreen, R.id.phone_edit, phone)
        type(loginScreen, R.id.pwd_edit, password)
        clickId(loginScreen, R.id.agree_layout)
        click(loginScreen, "登录")
        idle(3000)
        return next(loginScreen)!!
    }

    /** Runs the main looper until background work (HTTP on Rx io threads) has answered. */
    fun idle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        do {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
        ShadowLooper.idleMainLooper()
    }

    /** Advances the clock, running posted delays (countdowns). */
    fun advance(millis: Long) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
    }

    fun roots(activity: Activity): List<View> {
        val list = arrayListOf(activity.window.decorView)
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach { f ->
            (f as? DialogFragment)?.dialog?.window?.decorView?.let { list.add(it) }
        }
        return list
    }

    fun views(root: View): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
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

    fun find(activity: Activity, text: String): View? =
        roots(activity).flatMap { views(it) }.lastOrNull { it is TextView && it.text.toString().trim() == text }

    fun click(activity: Activity, text: String) {
        val v = find(activity, text) ?: throw AssertionError("no \"$text\" on ${activity.javaClass.simpleName}: ${texts(activity)}")
        v.performClick()
        idle(400)
    }

    fun clickId(activity: Activity, id: Int) {
        byId<View>(activity, id).performClick()
        idle(400)
    }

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
        return ShadowToast.getLatestToast()?.view?.let { first(it)?.text?.toString() } ?: ShadowToast.getTextOfLatestToast()
    }

    /** Starts the activity the given one asked for, as Android would. */
    fun next(from: Activity): Activity? {
        val intent: Intent = shadowOf(from).nextStartedActivity ?: shadowOf(from.application).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        return activity
    }
}
