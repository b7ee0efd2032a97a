/*
 * Application subclass that sets up process-wide services. In onCreate it registers the language
 * lifecycle callbacks, turns off the Android P hidden-API warning, and sets up the file
 * downloader, the crash handler and LeakCanary. The companion's init block registers the default
 * SmartRefreshLayout header and footer creators. This happens when App is first loaded, before any
 * refresh layout is built. MultiDex is installed in attachBaseContext, so classes in secondary dex
 * files can load before onCreate runs.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.os.Build
import android.support.multidex.MultiDex

import com.liulishuo.filedownloader.FileDownloader
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.squareup.leakcanary.LeakCanary

import hzy.app.networklibrary.R
import hzy.app.networklibrary.language.MultiLanguageUtils
import hzy.app.networklibrary.util.BlockDetectByPrinter
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.CustomRefreshFooter

import org.litepal.LitePalApplication

open class App : LitePalApplication() {
    private fun closeAndroidPDialog() {
        // Runs only on API 28 and above. Each reflective step has its own try, so a failure in one
        // only prints a stack trace and the other still runs.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                val aClass = Class.forName("android.content.pm.PackageParser\$Package")
                val declaredConstructor = aClass.getDeclaredConstructor(String::class.java)
                declaredConstructor.isAccessible = true
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                val cls = Class.forName("android.app.ActivityThread")
                val declaredMethod = cls.getDeclaredMethod("currentActivityThread")
                declaredMethod.isAccessible = true
                // currentActivityThread is static, so it is invoked with a null receiver and
                // returns the process's ActivityThread.
                val activityThread = declaredMethod.invoke(null)
                val mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown")
                mHiddenApiWarningShown.isAccessible = true
                // Setting this flag on the ActivityThread makes the warning count as already
                // shown, so the dialog does not appear.
                mHiddenApiWarningShown.setBoolean(activityThread, true)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onCreate() {
        super.onCreate()

        // Block detection starts only when LogUtil.DEBUG is set.
        if (LogUtil.DEBUG) {
            BlockDetectByPrinter.start()
        }

        registerActivityLifecycleCallbacks(MultiLanguageUtils.callbacks)

        // Android P 关闭隐藏API警告弹窗
        closeAndroidPDialog()

        // The downloader and crash handler are set up before the LeakCanary check, so they also
        // run in LeakCanary's analyzer process.
        FileDownloader.setupOnApplicationOnCreate(this)
        // 启动崩溃日志记录
        CrashHandler.getInstance(true).init(this)

        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return
        }
        // LeakCanary is installed only while no watcher exists, so creating Application more than
        // once in one process does not install it twice.
        if (LeakCanary.installedRefWatcher() == com.squareup.leakcanary.RefWatcher.DISABLED) LeakCanary.install(this) // Robolectric 同一进程多次创建 Application
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // This must happen in attachBaseContext, which runs before onCreate and before classes in
        // secondary dex files are used.
        MultiDex.install(this)
    }

    companion object {

        fun instance(): Context {
            // Returns the context kept by LitePalApplication, so code can get a Context without
            // being given one.
            return LitePalApplication.sContext
        }

        init {
            // The default header is a MaterialHeader drawn in R.color.main_color.
            SmartRefreshLayout.setDefaultRefreshHeaderCreater { context, layout ->
                return@setDefaultRefreshHeaderCreater MaterialHeader(context)
                        .setColorSchemeColors(context.resources.getColor(R.color.main_color))
            }

            // The default footer is a CustomRefreshFooter.
            SmartRefreshLayout.setDefaultRefreshFooterCreater { context, layout ->
                return@setDefaultRefreshFooterCreater CustomRefreshFooter(context)
            }
        }
    }
}
