/*
 * Click handler that starts a barcode scan from the search screen. After a fast-click guard it
 * asks for the camera permission, and only once that is granted does it configure a ZXing
 * IntentIntegrator to open MyCodeCaptureActivity. Both denial paths show the same settings dialog
 * instead of scanning.
 */
package weltevik.hzy.app.common

import android.Manifest
import android.app.Activity
import android.view.View

import com.google.zxing.integration.android.IntentIntegrator

import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil

import weltevik.hzy.app.qrcode.MyCodeCaptureActivity

/**
 * Holds the SearchActivity only to reach its mContext, which must be an Activity for the casts
 * below to succeed.
 */
internal class SearchActivityInitViewClosure7(val activity: SearchActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        StringUtil.requestPermissions(activity.mContext,
                object : BasePermission {
                    override fun grantPermission(name: String) {
                        // The accepted formats are QR codes, Data Matrix and every one-dimensional
                        // type ZXing lists, so plain product barcodes also scan.
                        val list = arrayListOf<String>()
                        list.add("QR_CODE")
                        list.add("DATA_MATRIX")
                        list.addAll(IntentIntegrator.ONE_D_CODE_TYPES)
                        // The result returns to the activity's onActivityResult under request code
                        // 110, with the beep off and no barcode image kept.
                        IntentIntegrator(activity.mContext as Activity?).setCaptureActivity(
                                MyCodeCaptureActivity::class.java)
                                .setDesiredBarcodeFormats(list)
                                .setPrompt("请对准二维码")
                                .setBeepEnabled(false)
                                .setRequestCode(110)
                                .setBarcodeImageEnabled(false)
                                .initiateScan()
                    }

                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(activity.mContext as Activity,
                                "需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(activity.mContext as Activity,
                                "需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }
                },
                Manifest.permission.CAMERA)
    }
}
