/*
 * Applies a language chosen inside the app to each activity as it is created. The stored code is
 * turned into a Locale, and if that differs from the current one it is written into the activity's
 * resource configuration.
 */
package hzy.app.networklibrary.language

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.LocaleList
import java.util.Locale

/**
 * 多语言：每个界面创建时按应用设置的语言更新资源配置。
 * 语言保存在 SharedPreferences（multi_language / language，如 "zh"、"en"），未设置时跟随系统
 */
object MultiLanguageUtils {

    private const val SP_NAME = "multi_language"
    private const val SP_KEY = "language"

    /**
     * Takes effect only once registered with Application.registerActivityLifecycleCallbacks, and
     * only onActivityCreated does any work.
     */
    val callbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            applyLanguage(activity)
        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }

    private fun getAppLocale(context: Context): Locale {
        val language = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_KEY, "")
        if (language.isNullOrEmpty()) {
            return Locale.getDefault()
        }
        // Splits on either separator: zh_CN or zh-CN gives Locale(zh, CN), en gives Locale(en),
        // and any third part is dropped.
        val parts = language.split("_", "-")
        return if (parts.size > 1) Locale(parts[0], parts[1]) else Locale(parts[0])
    }

    @Suppress("DEPRECATION")
    private fun applyLanguage(context: Context) {
        val locale = getAppLocale(context)
        val resources = context.resources
        // Works on a copy, so the live configuration changes only through updateConfiguration.
        val configuration = Configuration(resources.configuration)
        val current = if (android.os.Build.VERSION.SDK_INT >= 24) configuration.locales[0] else configuration.locale
        // Locale equality covers the country too, so a stored zh still differs from a system zh_CN
        // and is applied.
        if (current == locale) {
            return
        }
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            configuration.setLocales(LocaleList(locale))
        } else {
            configuration.setLocale(locale)
        }
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
