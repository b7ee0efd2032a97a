package weltevik.hzy.app.login

import android.view.View

import hzy.app.networklibrary.util.setRemeberPwd
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R

class RememberMeClickListener(private val root:View,private val fragment:AppLoginFragment) :View.OnClickListener{
    override fun onClick(v: View?) {
        root.findViewById<TextViewApp>(R.id.remeber_me).isSelected = !root.findViewById<TextViewApp>(R.id.remeber_me).isSelected
        setRemeberPwd(fragment.mContext,root.findViewById<TextViewApp>(R.id.remeber_me).isSelected)
    }

}
