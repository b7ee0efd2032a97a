/*
 * Runs the Alipay payV2 call with the order string, then posts the success flag to the activity's
 * UI thread.
 */
package weltevik.hzy.app.shouhou

import com.alipay.sdk.app.PayTask

class GongcsDetailActivityDealPayClosure(val activity: GongcsDetailActivity, private val data:String) : Runnable {
    override fun run() {
        val alipay = PayTask(activity.mContext).payV2(data, true)
        //除去resultStatus=9000外都是支付失败
        val isSuccess = alipay["resultStatus"] == "9000"
        activity.mContext.runOnUiThread(PayResultRunnable(this, isSuccess))
    }
}
