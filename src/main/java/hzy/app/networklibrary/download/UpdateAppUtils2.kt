/*
 * Runs an app upgrade. Chained setters fill in the server version, download address, notes and
 * modes, and update then decides whether to prompt. On confirm it either opens the address in a
 * browser or downloads the package with FileDownloader. The download shows progress in a loading
 * dialog, and in a notification if enabled, and then opens the installer. MyService is stopped
 * when no update is needed, after opening the browser, and when the download ends or fails.
 */
package hzy.app.networklibrary.download

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.app.NotificationCompat
import android.support.v4.content.FileProvider
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloader
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.TipDialogFragment
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import java.io.File

/**
 * 应用升级：比较服务器版本，提示更新内容，确认后在应用内下载安装包（或交给浏览器），下载完成后打开安装
 */
class UpdateAppUtils2 private constructor(private val activity: BaseActivity) {

    /**
     * Defaults: compare by version code, and download inside the app.
     */
    private var checkBy = CHECK_BY_VERSION_CODE
    private var downloadBy = DOWNLOAD_BY_APP
    /**
     * Left at 0, the version-code check never asks for an update, since 0 is not greater than any
     * non-negative installed code.
     */
    private var serverVersionCode = 0
    private var serverVersionName: String? = ""
    private var apkPath: String? = ""
    private var updateInfo: String? = ""
    private var showNotification = true
    /**
     * When true, the prompt hides its cancel button, and !isForce is passed to both the prompt and
     * the loading dialog.
     */
    private var isForce = false

    fun checkBy(checkBy: Int): UpdateAppUtils2 {
        this.checkBy = checkBy
        return this
    }

    fun downloadBy(downloadBy: Int): UpdateAppUtils2 {
        this.downloadBy = downloadBy
        return this
    }

    fun serverVersionCode(code: Int): UpdateAppUtils2 {
        this.serverVersionCode = code
        return this
    }

    fun serverVersionName(name: String?): UpdateAppUtils2 {
        this.serverVersionName = name
        return this
    }

    fun apkPath(path: String?): UpdateAppUtils2 {
        this.apkPath = path
        return this
    }

    fun updateInfo(info: String?): UpdateAppUtils2 {
        this.updateInfo = info
        return this
    }

    fun showNotification(show: Boolean): UpdateAppUtils2 {
        this.showNotification = show
        return this
    }

    fun isForce(force: Boolean): UpdateAppUtils2 {
        this.isForce = force
        return this
    }

    /** 需要更新时弹出提示 */
    fun update() {
        if (!needUpdate()) {
            stopService()
            return
        }
        // For example, name 2.1 and notes Bug fixes give the prompt text followed by 2.1, a line
        // break and Bug fixes. A null name adds nothing.
        var content = "发现新版本" + (serverVersionName ?: "")
        if (!updateInfo.isNullOrEmpty()) {
            content += "\n" + updateInfo
        }
        val fragment = TipDialogFragment.newInstance(content, true, !isForce, "立即更新", "以后再说", isHideCancel = isForce)
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                if (downloadBy == DOWNLOAD_BY_BROWSER) {
                    openBrowser()
                } else {
                    downloadApk()
                }
            }
        }
        fragment.show(activity.supportFragmentManager, TipDialogFragment::class.java.name)
    }

    private fun needUpdate(): Boolean {
        return try {
            val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
            // Any checkBy other than CHECK_BY_VERSION_NAME uses the code check. By name, any
            // difference counts, so server 1.0 against installed 1.1 still prompts. By code, 12
            // over 11 prompts and 11 over 11 does not. Any exception means no update.
            if (checkBy == CHECK_BY_VERSION_NAME) {
                !serverVersionName.isNullOrEmpty() && serverVersionName != info.versionName
            } else {
                // The int versionCode is deprecated from API 28 in favour of longVersionCode,
                // hence the suppression.
                @Suppress("DEPRECATION")
                serverVersionCode > info.versionCode
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun openBrowser() {
        val url = apkPath
        if (url.isNullOrEmpty()) {
            activity.showToast("下载地址为空")
            return
        }
        try {
            // If no app can open the address, the exception is caught and a toast shown; the
            // service is stopped either way.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            e.printStackTrace()
            activity.showToast("无法打开下载地址")
        }
        stopService()
    }

    private fun downloadApk() {
        val url = apkPath
        if (url.isNullOrEmpty()) {
            activity.showToast("下载地址为空")
            stopService()
            return
        }
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files directory is used then.
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: activity.filesDir
        // For package app.demo, name 2.1 gives app.demo_2.1.apk, and a null name with code 12
        // gives app.demo_12.apk. The default empty name is not null and gives app.demo_.apk.
        val file = File(dir, activity.packageName + "_" + (serverVersionName ?: serverVersionCode.toString()) + ".apk")
        val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // A null builder means no notification, and each progress update checks for it.
        val builder = if (showNotification && manager != null) createNotification(manager) else null
        activity.showDialogLoading(true, !isForce, true, 0, "正在下载")
        FileDownloader.getImpl().create(url)
            .setPath(file.absolutePath)
            .setListener(object : FileDownloadLargeFileListener() {
                override fun pending(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {}

                override fun progress(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
                    // Uses float math: 512 of 2048 bytes gives 25, and an unknown total of 0 or
                    // less shows 0.
                    val progress = if (totalBytes > 0) (100f * soFarBytes / totalBytes).toInt() else 0
                    if (!activity.isFinishing) {
                        activity.showDialogLoading(true, !isForce, true, progress, "正在下载")
                    }
                    if (builder != null) {
                        builder.setProgress(100, progress, false).setContentText("$progress%")
                        manager?.notify(NOTIFICATION_ID, builder.build())
                    }
                }

                override fun paused(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {}

                override fun completed(task: BaseDownloadTask) {
                    LogUtil.show("安装包下载完成:${file.absolutePath}", "UpdateAppUtils2")
                    manager?.cancel(NOTIFICATION_ID)
                    if (!activity.isFinishing) {
                        activity.showDialogLoading(false)
                    }
                    stopService()
                    installApk(file)
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    e.printStackTrace()
                    manager?.cancel(NOTIFICATION_ID)
                    if (!activity.isFinishing) {
                        activity.showDialogLoading(false)
                        activity.showToast("下载失败")
                    }
                    stopService()
                }

                override fun warn(task: BaseDownloadTask) {}
            })
            .start()
    }

    private fun createNotification(manager: NotificationManager): NotificationCompat.Builder {
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist only from API 26. Creating one that already exists leaves it as it
            // is.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "应用升级", NotificationManager.IMPORTANCE_LOW))
        }
        // setOnlyAlertOnce stops the many progress updates under one ID from alerting again.
        return NotificationCompat.Builder(activity, CHANNEL_ID)
            .setSmallIcon(activity.applicationInfo.icon)
            .setContentTitle("正在下载新版本")
            .setContentText("0%")
            .setOnlyAlertOnce(true)
            .setProgress(100, 0, false)
    }

    private fun installApk(file: File) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // From API 24, handing a file URI to another app throws, so a content URI from
            // FileProvider is used instead. The authority (package name plus .fileprovider) must
            // match a provider in the manifest, and the read grant lets the installer open the
            // file.
            val uri = if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
            } else {
                Uri.fromFile(file)
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) {
            // Any failure, such as no matching provider path or no installer, leaves the file in
            // place and shows its path.
            e.printStackTrace()
            activity.showToast("安装包已下载到:${file.absolutePath}")
        }
    }

    /**
     * Stopping a service that is not running simply returns, and any exception is only printed.
     */
    private fun stopService() {
        try {
            activity.stopService(Intent(activity, MyService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val CHECK_BY_VERSION_NAME = 1001
        const val CHECK_BY_VERSION_CODE = 1002
        const val DOWNLOAD_BY_APP = 1003
        const val DOWNLOAD_BY_BROWSER = 1004

        private const val CHANNEL_ID = "update_app"
        private const val NOTIFICATION_ID = 1003

        /**
         * The only way to build an instance, since the constructor is private; each call starts
         * from the defaults.
         */
        fun from(activity: BaseActivity): UpdateAppUtils2 = UpdateAppUtils2(activity)
    }
}
