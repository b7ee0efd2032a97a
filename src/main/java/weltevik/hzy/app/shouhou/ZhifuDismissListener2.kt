/*
 * Handles the confirm like ZhifuDismissListener, but is reached through
 * GongcsDetailActivityInitViewDataClosure2: it stores the chosen type, then requests payment.
 */
package weltevik.hzy.app.shouhou

import hzy.app.networklibrary.base.BaseDialogFragment

class ZhifuDismissListener2(private val listener: GongcsDetailActivityInitViewDataClosure2) : BaseDialogFragment.OnDismissListener{
    override fun onConfirmClick(type: Int) {
        listener.activity.paymentType = type
        listener.activity.requestPay()
    }
}
