/*
 * Opens a payment-method dialog for the record's money amount on click; on confirm, the chosen
 * type is saved to the activity and its payment request starts.
 */
package weltevik.hzy.app.shouhou

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import weltevik.hzy.app.common.ZhifuDialogFragment

class ShebeiwxDetailActivityInitViewDataClosure3 internal constructor(private val activity: ShebeiwxDetailActivity, private val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Rapid repeat taps are dropped.
        if (AppUtil.isFastClick()) return
        //***************选择支付方式****************
        val fragment = ZhifuDialogFragment.newInstance(info.money)
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                // The type is set before requestPay runs, so the request sees the new choice.
                activity.paymentType = type
                activity.requestPay()
            }
        }
        fragment.show(activity.getSupportFragmentManager(), ZhifuDialogFragment::class.java.getName())
    }
}
