/*
 * Toggles the remeber_me view's selected state and persists the new value through setRemeberPwd,
 * for whichever of four fragment types owns it. Every branch does the same work; they differ only
 * in call syntax.
 */
package weltevik.hzy.app.login

import android.view.View

import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.setRemeberPwd
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R

// 记住密码（AppLoginFragment / LoginFragment / LoginFragmentInputCode / LoginFragmentSetPayPwd）
class RememberMeClickListener(private val root:View,private val fragment:BaseFragment) :View.OnClickListener{
    override fun onClick(v: View?) {
        // Any other BaseFragment matches no branch, so the view is not toggled and nothing is
        // saved.
        when (fragment) {
            is AppLoginFragment -> {
                // The flip happens before saving so the stored flag matches what is now shown:
                // unselected becomes selected and true is saved.
                root.findViewById<TextViewApp>(R.id.remeber_me).isSelected = !root.findViewById<TextViewApp>(R.id.remeber_me).isSelected
                setRemeberPwd(fragment.mContext,root.findViewById<TextViewApp>(R.id.remeber_me).isSelected)
            }
            is LoginFragment -> {
                root.findViewById<TextViewApp>(R.id.remeber_me).isSelected = !root.findViewById<TextViewApp>(R.id.remeber_me).isSelected
                fragment.mContext.setRemeberPwd(root.findViewById<TextViewApp>(R.id.remeber_me).isSelected)
            }
            is LoginFragmentInputCode -> {
                root.findViewById<TextViewApp>(R.id.remeber_me).isSelected = !root.findViewById<TextViewApp>(R.id.remeber_me).isSelected
                fragment.mContext.setRemeberPwd(root.findViewById<TextViewApp>(R.id.remeber_me).isSelected)
            }
            is LoginFragmentSetPayPwd -> {
                root.findViewById<TextViewApp>(R.id.remeber_me).isSelected = !root.findViewById<TextViewApp>(R.id.remeber_me).isSelected
                setRemeberPwd(fragment.mContext, root.findViewById<TextViewApp>(R.id.remeber_me).isSelected)
            }
        }
    }

}
