package weltevik.hzy.app.boliyuns

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import weltevik.hzy.app.common.AppTipDialogFragment

/**
 * Asks for confirmation before deleting the device shown in [ShebeiDetailActivity].
 */
internal class ShebeiDetailActivityInitViewDataClosure(private val activity: ShebeiDetailActivity, private val info: DataInfoBean) : View.OnClickListener {


    override fun onClick(v: View) {
        // Ignores the tap when AppUtil.isFastClick() reports a rapid repeat, so quick double taps
        // don't open several confirmation dialogs.
        if (AppUtil.isFastClick()) {
            return
        }
        val dialog = AppTipDialogFragment.newInstance("确定删除该设备吗？")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            // Deletion starts only on confirm, using the id of the info passed in when this
            // listener was created.
            override fun onConfirmClick() {
                activity.requestDeleteShebei(info.id)
            }
        }
        // Shown through the activity's fragment manager, tagged with the dialog's class name.
        dialog.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
