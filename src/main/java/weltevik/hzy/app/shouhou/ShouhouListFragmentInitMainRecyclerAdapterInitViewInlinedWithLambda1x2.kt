/*
 * Handles a pay tap on a list row by opening a payment dialog for the row's amount; the payment
 * request is sent only later, when the dialog's confirm callback fires.
 */
package weltevik.hzy.app.shouhou

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import weltevik.hzy.app.common.ZhifuDialogFragment

class ShouhouListFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x2(
    private val adapter: MainRecyclerAdapter,
    private val info: DataInfoBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
        val dialog = ZhifuDialogFragment.newInstance(info.money)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                // The chosen type is stored on the fragment before the pay request is made.
                adapter.fragment.paymentType = type
                // The second argument is 1 when entryType is 0 or 1, and 0 otherwise; entryType 2
                // gives 0.
                adapter.fragment.requestPay(
                    info.id,
                    if (adapter.fragment.entryType == 1 || adapter.fragment.entryType == 0) 1 else 0
                )
            }
        }
        // Shown through the fragment's child manager, tagged with the dialog's class name.
        dialog.show(adapter.fragment.childFragmentManager, ZhifuDialogFragment::class.java.name)


    }
}
