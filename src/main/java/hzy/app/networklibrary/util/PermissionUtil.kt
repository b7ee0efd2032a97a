/*
 * Handles runtime permissions and a single shared dialog that sends the user to this app's system
 * settings page. requestPermissions checks phone-state, write-storage and read-storage access. If
 * all three are already granted, it calls the callback's initAlivcVod and then permissionResult
 * right away. Otherwise it asks through RxPermissions and calls permissionResult once the request
 * stream ends.
 */
package hzy.app.networklibrary.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import hzy.app.networklibrary.R

object PermissionUtil {

    /**
     * Only one settings dialog is tracked at a time; showPermissionDialog and dismiss both act on
     * this field.
     */
    private var openAppDetDialog: AlertDialog? = null

    fun showPermissionDialog(activity: Activity, str: String) {

        // A dialog already on screen is closed first, so repeated calls do not stack dialogs.
        if (openAppDetDialog != null && openAppDetDialog!!.isShowing) {
            openAppDetDialog!!.dismiss()
            openAppDetDialog = null
        }

        val builder = AlertDialog.Builder(activity)

        // The message is the app name followed by the caller's text.
        builder.setMessage(activity.getString(R.string.app_name) + str)

        builder.setPositiveButton(activity.getString(R.string.dialog_qushezhi)) { _, _ ->
            //跳转到应用详情设置页
            val localIntent = Intent()
            // Opens the system details page for this package in a new task, kept out of history
            // and recents.
            localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            localIntent.addCategory("android.intent.category.DEFAULT")
            localIntent.data = Uri.parse("package:${activity.packageName}")
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            activity.startActivity(localIntent)
            if (openAppDetDialog != null && openAppDetDialog!!.isShowing) {
                openAppDetDialog!!.dismiss()
            }
        }

        // Back and outside touches do not close it; only the two buttons do.
        builder.setCancelable(false)
        builder.setNegativeButton(activity.getString(R.string.dialog_zanbushezhi)) { _, _ ->
            if (openAppDetDialog != null && openAppDetDialog!!.isShowing) {
                openAppDetDialog!!.dismiss()
            }
        }
        openAppDetDialog = builder.create()
        if (openAppDetDialog != null && !openAppDetDialog!!.isShowing) {
            openAppDetDialog!!.show()
        }
    }

    fun dismiss() {
        if (openAppDetDialog != null && openAppDetDialog!!.isShowing) {
            openAppDetDialog!!.dismiss()
            openAppDetDialog = null
        }
    }

    /**
     * 获取给定权限是否已有权限
     */
    fun requestPermissions(activity: Activity, permissionResult: IPermissionResult) {
        // Fast path: with all three permissions granted, nothing is requested and both callbacks
        // run at once.
        if (ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            permissionResult.initAlivcVod(activity)
            permissionResult.permissionResult()
            return
        }

        // requestEach emits one Permission per name. Both the completion and the error handlers
        // call permissionResult, so it runs whether the user grants or denies.
        RxPermissions(activity)
            .requestEach(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe({ permission ->     // will emit 3 Permission objects
                if (permission != null) {
                    if (permission.granted) {
                        // 用户已经同意该权限
                        LogUtil.show(permission.name + " is granted.")

                        // initAlivcVod runs only when write storage is granted; the name match
                        // ignores case.
                        if (permission.name.contains("WRITE_EXTERNAL_STORAGE", true)) {
                            permissionResult.initAlivcVod(activity)
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                        LogUtil.show(permission.name + " is denied. More info should be provided.")
                    } else {
                        // 用户拒绝了该权限，并且选中『不再询问』提示
                        LogUtil.show(permission.name + " is denied.")
                    }
                }
            }, { permissionResult.permissionResult() }, { permissionResult.permissionResult() })
    }

    /**
     * initAlivcVod has an empty default body, so implementers must supply only permissionResult.
     */
    interface IPermissionResult {
        fun permissionResult()

        fun initAlivcVod(activity: Activity) {}
    }
}
