/*
 * Wraps the get-code button, choosing a delegate listener once from the fragment's type. For a
 * LoginFragment whose arguments carry entryType 2, a click first shows a HuakuaiDialogFragment and
 * reaches the delegate only from that dialog's onConfirmClick. Every other click is forwarded
 * directly.
 */
package weltevik.hzy.app.login

import android.view.View

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil

/**
 * 获取验证码/重新获取：AppLoginFragment -> ResendCodeClickListener，其余 -> GetCodeClickListener
 * 注册（entryType 2）时先做滑块校验（HuakuaiDialogFragment），通过后再发送验证码
 */
class CodeTimeClickListener(root: View, private val fragment: BaseFragment) : View.OnClickListener {
    /**
     * The choice is made once at construction, so each later click goes to the same delegate.
     */
    private val listener: View.OnClickListener = when (fragment) {
        is AppLoginFragment -> ResendCodeClickListener(root, fragment)
        else -> GetCodeClickListener(root, fragment)
    }

    override fun onClick(v: View?) {
        if (fragment is LoginFragment && fragment.arguments?.getInt("entryType") == 2) {
            // The fast-click guard sits only on the slider path, so quick repeated taps don't open
            // several slider dialogs.
            if (AppUtil.isFastClick()) return
            val dialog = HuakuaiDialogFragment.newInstance()
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    listener.onClick(v)
                }
            }
            dialog.show(fragment.childFragmentManager, HuakuaiDialogFragment::class.java.name)
            return
        }
        listener.onClick(v)
    }
}
