/*
 * Toggles whether the second password field shows its text, using the selected state of pwd_eye2
 * as the only flag: selected shows plain text, unselected masks it.
 */
package weltevik.hzy.app.login

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageButton
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import weltevik.hzy.app.R

internal class Pwd2EyeClickListener(private val rootView: View) : View.OnClickListener{
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }

        // The flag is flipped first, so the branch below reads the new state rather than the old
        // one.
        rootView.findViewById<ImageButton>(R.id.pwd_eye2).isSelected=!rootView.findViewById<ImageButton>(R.id.pwd_eye2).isSelected
        // The text is captured before the transformation changes, and its length is where the
        // cursor goes afterwards; for example, "abc" puts the cursor at 3.
        var savePwd2Edit=rootView.findViewById<EditTextApp>(R.id.pwd_edit2).text.toString()

        if(rootView.findViewById<ImageButton>(R.id.pwd_eye2).isSelected){
            rootView.findViewById<EditTextApp>(R.id.pwd_edit2).transformationMethod = HideReturnsTransformationMethod.getInstance()
        }else{
            rootView.findViewById<EditTextApp>(R.id.pwd_edit2).transformationMethod = PasswordTransformationMethod.getInstance()
        }

        // keep the cursor at the end after switching the transformation
        rootView.findViewById<EditTextApp>(R.id.pwd_edit2).setSelection(savePwd2Edit.length)
    }
}
