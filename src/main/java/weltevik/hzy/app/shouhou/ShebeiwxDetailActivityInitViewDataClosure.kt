/*
 * Handles the take-down tap: after the fast-click check it shows a confirmation dialog, and only
 * when the user confirms does it ask the activity to take down the after-sales entry with this
 * bean's id. Closing the dialog without confirming sends nothing.
 */
package weltevik.hzy.app.shouhou

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import weltevik.hzy.app.common.AppTipDialogFragment

internal class ShebeiwxDetailActivityInitViewDataClosure constructor(val activity: ShebeiwxDetailActivity, val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) return

        val appTipDialogFragment: AppTipDialogFragment = AppTipDialogFragment.newInstance("确定下架该售后吗？")

        appTipDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                activity.requestXiajiaShouhou(info.id)
            }
        })
        appTipDialogFragment.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
