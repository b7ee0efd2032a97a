package weltevik.hzy.app

import android.app.Activity
import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import weltevik.hzy.app.common.SplashActivity
import weltevik.stub.StubBackend

/**
 * The README's run command (mvn test -Dtest=AppRun): starts the stub backend, launches the app from its launcher intent,
 * accepts the agreement, allows the permissions, lets the splash finish, logs in with -Drun.phone/-Drun.password
 * (the seed user by default) and prints each screen that opens with its visible texts.
 */
@RunWith(RobolectricTestRunner::class)
class AppRun {
    private fun show(activity: Activity) {
        println("== ${activity.javaClass.name}")
        Ui.texts(activity).forEach { println("   $it") }
    }

    @Test
    fun run() {
        println("stub backend at " + StubBackend.start())
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        Ui.idle()
        show(activity)
        Ui.find(activity, "同意")?.let {
            shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
            Ui.click(activity, "同意")
        }
        Ui.advance(5000)
        Ui.idle()
        while (true) {
            val next = Ui.next(activity) ?: break
            activity = next
            show(activity)
            if (activity.javaClass.simpleName == "LoginLayoutActivity") {
                Ui.type(activity, R.id.phone_edit, System.getProperty("run.phone", "13800000000"))
                Ui.type(activity, R.id.pwd_edit, System.getProperty("run.password", "123456"))
                Ui.clickId(activity, R.id.agree_layout)
                Ui.click(activity, "登录")
                Ui.idle(3000)
                Ui.lastToast()?.let { println("   toast: $it") }
            }
        }
    }
}
