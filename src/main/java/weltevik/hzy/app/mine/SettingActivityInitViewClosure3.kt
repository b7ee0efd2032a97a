/*
 * Click handler for the settings screen. After filtering rapid repeat clicks, it shows a
 * confirmation dialog that includes the bound phone number in masked form. Confirming opens
 * LoginDealActivity with fixed arguments.
 */
package weltevik.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getPhone

import weltevik.hzy.app.R
import weltevik.hzy.app.common.AppTipDialogFragment
import weltevik.hzy.app.login.LoginDealActivity

class SettingActivityInitViewClosure3(private val activity: SettingActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        val tipStr = "更换已绑定的手机号\n当前绑定的手机号码为${AppUtil.hidePhone(activity.mContext.getPhone())}"
        // The phrase and R.color.black are passed along with the full text to build the styled
        // span that the dialog shows as its message.
        val cancelSpan = AppUtil.putStrSearch(activity.mContext, "更换已绑定的手机号", tipStr, R.color.black, true)
        val fragment = AppTipDialogFragment.newInstance(cancelSpan, true, true, "更换", "取消", R.color.gray_82, R.color.main_color)
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                LoginDealActivity.newInstance(activity.mContext, "输入原手机号", 11, 1)
            }
        }
        // The dialog class name serves as the fragment tag.
        fragment.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
