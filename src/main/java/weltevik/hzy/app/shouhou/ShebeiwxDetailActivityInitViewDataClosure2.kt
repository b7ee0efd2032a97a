/*
 * Handles the pay tap: it shows a payment-method dialog with the entry's amount, and when the user
 * confirms, it records the chosen type on the activity and then starts the payment request.
 */
package weltevik.hzy.app.shouhou

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import weltevik.hzy.app.common.ZhifuDialogFragment

internal class ShebeiwxDetailActivityInitViewDataClosure2 constructor(val activity: ShebeiwxDetailActivity, val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) return

        // 支付方式选择
        val zhifuDialogFragment: ZhifuDialogFragment = ZhifuDialogFragment.newInstance(info.money)

        zhifuDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                // The type is stored before requestPay is called, so the chosen method is already
                // set on the activity when the request starts.
                activity.paymentType = type
                activity.requestPay()
            }
        })
        zhifuDialogFragment.show(activity.supportFragmentManager, ZhifuDialogFragment::class.java.name)
    }
}
