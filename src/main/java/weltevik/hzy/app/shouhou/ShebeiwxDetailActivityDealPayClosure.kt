/*
 * Runs an Alipay payment for the given order string, then goes back to the UI thread to call the
 * activity's paySuccess or show a failure toast.
 */
package weltevik.hzy.app.shouhou

import android.app.Activity

import com.alipay.sdk.app.PayTask

import hzy.app.networklibrary.util.showToast

internal class ShebeiwxDetailActivityDealPayClosure(val activity: ShebeiwxDetailActivity, private val data: String) : Runnable {

    override fun run() {
        val alipay = PayTask(activity.mContext as Activity?)

        val result: Map<String, String> = alipay.payV2(data, true)

        val resultStatus: String = result["resultStatus"] ?: ""

        // Only the status "9000" counts as success; a missing status becomes an empty string and
        // is treated as a failure.
        val isSuccess: Boolean = resultStatus == "9000"
        // 支付结果回到主线程处理
        activity.mContext.runOnUiThread {
            if (isSuccess) {
                activity.paySuccess()
            } else {
                showToast(activity.mContext, "支付失败")
            }
        }
    }
}
