/*
 * Receives UMeng share callbacks for one activity, held through a WeakReference so that the
 * listener does not keep it alive. Each callback skips UI work if the activity is gone. onStart
 * shows the loading dialog; onResult, onCancel and onError hide it. onResult also calls
 * shareResult and onError shows a failure toast.
 */
package hzy.app.networklibrary.util

import android.os.Build
import android.util.Log
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import hzy.app.networklibrary.base.BaseActivity
import java.lang.ref.WeakReference

internal class MyUmShareListener(activity: BaseActivity, val web: UMWeb?) : UMShareListener {

    val weakReference: WeakReference<BaseActivity> = WeakReference(activity)

    override fun onResult(p0: SHARE_MEDIA) {
        val shareAc = weakReference.get()
        shareAc?.let {
            shareAc.showDialogLoading(false)
            shareAc.shareResult()
        }

        // Logs the platform's name, ordinal and share and auth styles along with the device
        // manufacturer.
        Log.e(
            "分享结果", "${p0.name}" +
                    "=====${Build.MANUFACTURER}" +
                    "=====${p0.ordinal}" +
                    "${p0.getName()}" +
                    "=====${p0.getsharestyle(true)}" +
                    "=====${p0.getsharestyle(false)}" +
                    "=====${p0.getauthstyle(true)}" +
                    "=====${p0.getauthstyle(false)}"
        )
    }

    override fun onCancel(p0: SHARE_MEDIA) {
        Log.e("分享取消结果", "${p0.name}")
        weakReference.get()?.showDialogLoading(false)
    }

    override fun onError(p0: SHARE_MEDIA, p1: Throwable) {
        weakReference.get()?.let {
            it.showDialogLoading(false)
            it.showToast("分享失败")
        }
        Log.e("分享错误结果", "${p0.name}")
        p1.printStackTrace()
    }

    override fun onStart(p0: SHARE_MEDIA) {
        Log.e("分享开始", "${p0.name}")
        weakReference.get()?.showDialogLoading(true)

        // For SINA the shared web content's description is cleared before the share proceeds.
        if (p0 == SHARE_MEDIA.SINA) {
            web?.description = ""
        }
    }
}
