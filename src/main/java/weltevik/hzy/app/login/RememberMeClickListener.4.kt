package weltevik.hzy.app.login

import android.view.View
import hzy.app.networklibrary.util.setRemeberPwd
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R

// 记住密码
class RememberMeClickListener(private var root: View, fragment: LoginFragmentSetPayPwd) : View.OnClickListener {
    private val fragment: LoginFragmentSetPayPwd = fragment
    override fun onClick(v: View?) {
        root.findViewById<TextViewApp>(R.id.remeber_me).isSelected = !root.findViewById<TextViewApp>(R.id.remeber_me).isSelected
        setRemeberPwd(fragment.mContext, root.findViewById<TextViewApp>(R.id.remeber_me).isSelected)
    }

}
