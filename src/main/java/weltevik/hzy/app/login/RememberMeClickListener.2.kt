package weltevik.hzy.app.login

import android.view.View
import hzy.app.networklibrary.util.setRemeberPwd
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R

internal class RememberMeClickListener(private val rootView: View, private val fragment: LoginFragment) : View.OnClickListener{
    override fun onClick(v: View?) {
        rootView.findViewById<TextViewApp>(R.id.remeber_me).isSelected = !rootView.findViewById<TextViewApp>(R.id.remeber_me).isSelected
        fragment.mContext.setRemeberPwd(rootView.findViewById<TextViewApp>(R.id.remeber_me).isSelected)
    }
}
