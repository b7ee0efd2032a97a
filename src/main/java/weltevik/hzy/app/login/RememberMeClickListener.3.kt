package weltevik.hzy.app.login

import android.view.View
import hzy.app.networklibrary.util.setRemeberPwd
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R

class RememberMeClickListener(private val root: View, private val fragment: LoginFragmentInputCode) : View.OnClickListener {

    override fun onClick(view: View?) {
        root.findViewById<TextViewApp>(R.id.remeber_me).isSelected = !root.findViewById<TextViewApp>(R.id.remeber_me).isSelected
        fragment.mContext.setRemeberPwd(root.findViewById<TextViewApp>(R.id.remeber_me).isSelected)
    }

}
