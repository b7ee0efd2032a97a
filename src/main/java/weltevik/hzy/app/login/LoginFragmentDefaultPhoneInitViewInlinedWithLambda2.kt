/*
 * Flips the remember-me view's selected state on each click and passes the new state to
 * setRemeberPwd with the fragment's context, so the stored choice matches what the view shows.
 */
package weltevik.hzy.app.login

import android.view.View
import hzy.app.networklibrary.util.setRemeberPwd
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R

//记住我点击事件
internal class LoginFragmentDefaultPhoneInitViewInlinedWithLambda2(val root: View, val phone: LoginFragmentDefaultPhone) : View.OnClickListener {
    override fun onClick(view: View) {
        root.findViewById<TextViewApp>(R.id.remeber_me).isSelected =
            !root.findViewById<TextViewApp>(R.id.remeber_me).isSelected
        setRemeberPwd(phone.mContext, root.findViewById<TextViewApp>(R.id.remeber_me).isSelected)
    }
}
