/*
 * Toggles the password field between plain and masked text: each accepted click flips the eye
 * button's selected state, that state picks the transformation, and the cursor is then put back at
 * the end.
 */
package weltevik.hzy.app.login

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageButton
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import weltevik.hzy.app.R

//密码需要显示和隐藏
internal class LoginFragmentDefaultPhoneInitViewClosure1x5(val root: View) : View.OnClickListener {
    override fun onClick(view: View) {
        // A click that AppUtil.isFastClick flags returns before anything changes.
        if (AppUtil.isFastClick()) return
        root.findViewById<ImageButton>(R.id.pwd_eye).isSelected =
            !root.findViewById<ImageButton>(R.id.pwd_eye).isSelected
        val pwd = root.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()
        if (root.findViewById<ImageButton>(R.id.pwd_eye).isSelected)
            root.findViewById<EditTextApp>(R.id.pwd_edit).transformationMethod =
                HideReturnsTransformationMethod.getInstance()
        else root.findViewById<EditTextApp>(R.id.pwd_edit).transformationMethod =
            PasswordTransformationMethod.getInstance()
        // Uses the length read before the transformation was swapped, so the cursor lands after
        // the last character.
        root.findViewById<EditTextApp>(R.id.pwd_edit).setSelection(pwd.length)
    }
}
