/*
 * Takes the payment type chosen in the dialog, stores it on the activity, then starts the payment
 * request.
 */
package weltevik.hzy.app.shouhou

import hzy.app.networklibrary.base.BaseDialogFragment

class ZhifuDismissListener(private val listener: GongcsDetailActivityInitViewDataClosure) : BaseDialogFragment.OnDismissListener{
    override fun onConfirmClick(type: Int) {
        listener.activity.paymentType = type
        listener.activity.requestPay()
    }
}
