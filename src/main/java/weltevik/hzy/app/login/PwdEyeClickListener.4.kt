package weltevik.hzy.app.login

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageButton
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import weltevik.hzy.app.R

// 按需显示密码
class PwdEyeClickListener(root: View) : View.OnClickListener {

    private var root: View = root

    override fun onClick(v: View?) {

        if (AppUtil.isFastClick()) {
            return
        }

        root.findViewById<ImageButton>(R.id.pwd_eye).isSelected = !root.findViewById<ImageButton>(R.id.pwd_eye).isSelected

        val inputLength = root.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()
        if (root.findViewById<ImageButton>(R.id.pwd_eye).isSelected) {
            root.findViewById<EditTextApp>(R.id.pwd_edit).transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            root.findViewById<EditTextApp>(R.id.pwd_edit).transformationMethod = PasswordTransformationMethod.getInstance()
        }
        root.findViewById<EditTextApp>(R.id.pwd_edit).setSelection(inputLength.length)

    }

}
