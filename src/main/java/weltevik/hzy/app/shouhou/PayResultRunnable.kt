/*
 * Runs on the UI thread after a payment ends: success calls the activity's paySuccess, and failure
 * shows a toast.
 */
package weltevik.hzy.app.shouhou

import hzy.app.networklibrary.util.showToast

class PayResultRunnable(private val payRunnable: GongcsDetailActivityDealPayClosure, private val isSuccess: Boolean) : Runnable{
    override fun run() {
        if (isSuccess){
            payRunnable.activity.paySuccess()
        }else{
            payRunnable.activity.mContext.showToast("支付失败")
        }
    }

}
