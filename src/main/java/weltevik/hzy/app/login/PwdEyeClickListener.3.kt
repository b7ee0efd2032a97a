package weltevik.hzy.app.login

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageButton
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import weltevik.hzy.app.R

class PwdEyeClickListener(private val root: View) : View.OnClickListener {

    override fun onClick(view: View?) {
        // 防止快速点击
        if (AppUtil.isFastClick()) return
        root.findViewById<ImageButton>(R.id.pwd_eye).isSelected = !root.findViewById<ImageButton>(R.id.pwd_eye).isSelected
        val pwd = root.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()
        if (root.findViewById<ImageButton>(R.id.pwd_eye).isSelected) {
            //显示密码
            root.findViewById<EditTextApp>(R.id.pwd_edit).transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            //隐藏密码
            root.findViewById<EditTextApp>(R.id.pwd_edit).transformationMethod = PasswordTransformationMethod.getInstance()
        }
        //把光标置于末尾
        root.findViewById<EditTextApp>(R.id.pwd_edit).setSelection(pwd.length)
    }

}
