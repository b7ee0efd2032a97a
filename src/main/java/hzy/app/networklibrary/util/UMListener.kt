/*
 * Receives third-party authorization results and passes them to a BaseActivity held only through a
 * WeakReference, so once it is garbage collected every callback except onStart's log does nothing.
 * A completed QQ or WEIXIN login passes the returned uid, name and icon URL to the activity's
 * matching login request, with the WEIXIN icon first converted by AppUtil.getWxHeaderUrl. Errors
 * and cancels hide the loading dialog and show a toast.
 */
package hzy.app.networklibrary.util

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.networklibrary.base.BaseActivity

import java.lang.ref.WeakReference

internal class UMListener(activity: BaseActivity) : UMAuthListener {

    private val weakReference: WeakReference<BaseActivity> = WeakReference(activity)

    override fun onStart(share_media: SHARE_MEDIA?) {
        LogUtil.show("第三方登录--start")
    }

    override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
        LogUtil.show("=======================wx====zhixing")
        val activity = weakReference.get()
        if (activity != null) {
            when (platform) {
                SHARE_MEDIA.QQ -> {
                    // A missing uid, name or iconurl key throws here, because !! is applied to
                    // each map lookup.
                    val id = data["uid"]!!
                    val name = data["name"]!!
                    val iconurl = data["iconurl"]!!
                    activity.requestQQLogin(id, name, iconurl)
                }

                SHARE_MEDIA.WEIXIN -> {
                    val getHeader = AppUtil.getWxHeaderUrl(data["iconurl"]!!)
                    activity.requestWxLogin(data["uid"]!!, data["name"]!!, getHeader)
                }
                else -> {}
            }
        }
    }

    override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable) {
        val activity = weakReference.get()
        if (activity != null) {
            throwable.printStackTrace()
            activity.showDialogLoading(false)
            activity.showToast("授权失败")
        }
    }

    override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {
        val activity = weakReference.get()
        if (activity != null) {
            activity.showDialogLoading(false)
            activity.showToast("取消授权")
        }
    }
}
