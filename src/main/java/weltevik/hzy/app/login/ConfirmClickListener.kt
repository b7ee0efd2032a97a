/*
 * Forwards the confirm button's clicks to a submit listener chosen once from the fragment's type.
 * AppLoginFragment and LoginFragmentSetPayPwd each get their own listener, and every other
 * fragment gets SubmitClickListener.
 */
package weltevik.hzy.app.login

import android.view.View

import hzy.app.networklibrary.base.BaseFragment

/**
 * 确定按钮：按所在的Fragment交给对应的提交监听
 * AppLoginFragment -> LoginSubmitClickListener，LoginFragmentSetPayPwd -> NextStepClickListener，
 * LoginFragment、LoginFragmentInputCode -> SubmitClickListener
 */
class ConfirmClickListener(root: View, fragment: BaseFragment) : View.OnClickListener {
    private val listener: View.OnClickListener = when (fragment) {
        is AppLoginFragment -> LoginSubmitClickListener(root, fragment)
        is LoginFragmentSetPayPwd -> NextStepClickListener(root, fragment)
        else -> SubmitClickListener(root, fragment)
    }

    override fun onClick(v: View?) {
        listener.onClick(v)
    }
}
