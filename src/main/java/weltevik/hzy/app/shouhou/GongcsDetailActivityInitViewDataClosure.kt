/*
 * On click, opens a payment dialog for the item's money amount. The dialog's confirm callback goes
 * through ZhifuDismissListener back to the activity.
 */
package weltevik.hzy.app.shouhou

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import weltevik.hzy.app.common.ZhifuDialogFragment

class GongcsDetailActivityInitViewDataClosure(val activity: GongcsDetailActivity, private val info: DataInfoBean) : View.OnClickListener{
    override fun onClick(v: View?) {
        // Drops the click when AppUtil reports a fast repeat click.
        if (AppUtil.isFastClick())
            return
        val zhifuDialogFragment = ZhifuDialogFragment.newInstance(info.money)
        zhifuDialogFragment.mOnDismissListener = ZhifuDismissListener(this)
        zhifuDialogFragment.show(activity.supportFragmentManager, ZhifuDialogFragment::class.java.name)
    }
}
