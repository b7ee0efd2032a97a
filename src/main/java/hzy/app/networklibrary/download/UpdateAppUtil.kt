/*
 * Decides whether a newer server build should be installed and starts its download through
 * UpdateAppUtils2. On Android 8.0 and later it first checks that the app may install packages.
 * When that permission is missing, it shows a TipDialogFragment that leads the user to the system
 * settings, and the result comes back to the calling activity under REQUEST_INSTALL_CODE.
 */
package hzy.app.networklibrary.download

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log

import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.TipDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast

object UpdateAppUtil {
    /**
     * The calling activity matches this request code in onActivityResult after the unknown-sources
     * settings screen closes.
     */
    const val REQUEST_INSTALL_CODE = 10012
    @SuppressLint("NewApi")
    fun checkAndroidO(mContext: BaseActivity, info: UpgradeInfoBean, isShowToast: Boolean = false) {
        Log.e("version",
                "softType----" + info.softType + "\nversionCode----" + mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionCode)
        // softType is compared as the server's version code. A server value of 5 against an
        // installed 4 starts an update, while 4 against 4 falls through to the toast branch.
        if (info.softType > mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionCode) {
            // From API 26, installing an APK needs the per-app unknown-sources permission, which
            // canRequestPackageInstalls reports.
            if (Build.VERSION.SDK_INT >= 26) {
                val canInstall = mContext.packageManager.canRequestPackageInstalls()
                if (canInstall) {
                    // MyService is started only when it is not already running, before the
                    // download begins.
                    if (!AppUtil.isServiceRunning(mContext, MyService::class.java.name)) {
                        mContext.startService(Intent(mContext, MyService::class.java))
                    }
                    UpdateAppUtils2.from(mContext)
                            .checkBy(1002)
                            .serverVersionCode(info.softType)
                            .serverVersionName(info.version)
                            .apkPath(info.downloadUrl)
                            .showNotification(true)
                            .updateInfo(info.description)
                            .downloadBy(1003)
                            .isForce(info.isForceUpdating)
                            .update()
                } else {
                    //请求安装位置来源的权限
                    val fragment = TipDialogFragment.newInstance("升级新版本安装应用需要打开未知来源权限，请去设置中开启权限",
                            true, !info.isForceUpdating)
                    // The third newInstance argument makes the dialog non-cancelable for a forced
                    // update, so back and outside touches cannot close it. Only the confirm action
                    // is handled here.
                    fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            // The package: URI opens the settings page for this app itself rather
                            // than the general list.
                            val packageURI = Uri.parse("package:${mContext.packageName}")
                            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                            mContext.startActivityForResult(intent, REQUEST_INSTALL_CODE)
                        }
                    }
                    fragment.show(mContext.supportFragmentManager, TipDialogFragment::class.java.name)
                }
            } else {
                // Below API 26 no install permission check is made, and the update starts
                // directly.
                if (!AppUtil.isServiceRunning(mContext, MyService::class.java.name)) {
                    mContext.startService(Intent(mContext, MyService::class.java))
                }
                UpdateAppUtils2.from(mContext)
                        .checkBy(1002)
                        .serverVersionCode(info.softType)
                        .serverVersionName(info.version)
                        .apkPath(info.downloadUrl)
                        .showNotification(true)
                        .updateInfo(info.description)
                        .downloadBy(1003)
                        .isForce(info.isForceUpdating)
                        .update()
            }
        } else {
            if (isShowToast) {
                showToast(mContext, "当前已是最新版本")
            }
        }
    }
}
