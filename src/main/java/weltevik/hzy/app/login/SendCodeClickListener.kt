/*
 * Handles the send-code tap: after debouncing and validating the phone number, it switches the
 * form into code-entry mode and asks AppLoginFragment.requestGetCode to send a code to that
 * number.
 */
package weltevik.hzy.app.login

import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R

class SendCodeClickListener(private val root:View, private val fragment:AppLoginFragment):View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        val phone = root.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
        if (!AppUtil.isPhoneNo(phone)) {
            showToast(fragment.mContext,"请输入正确的手机号")
            return
        }
        // The keyboard is hidden only once the phone passes validation, so an invalid number
        // leaves it open for correction.
        AppUtil.hideInput(fragment.mContext)
        root.findViewById<TextViewApp>(R.id.code_text).visibility = View.INVISIBLE
        root.findViewById<EditTextApp>(R.id.code_edit).visibility = View.VISIBLE
        root.findViewById<TextViewApp>(R.id.code_time_text).text = ""
        root.findViewById<TextViewApp>(R.id.code_time_text).visibility = View.VISIBLE
        // The timer text is emptied and disabled, so it takes no taps until other code re-enables
        // it.
        root.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = false
        fragment.requestGetCode(phone)
    }

}
