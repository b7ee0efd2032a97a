/*
 * Handles a tap on the get-code control: it checks the phone number, hides the keyboard and checks
 * the agreement flag of a hosting login or register activity, then disables two views and asks the
 * fragment to request the code.
 */
package weltevik.hzy.app.login

import android.app.Activity
import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R

//获取验证码点击事件
internal class LoginFragmentDefaultPhoneInitViewInlinedWithLambda5(val root: View, val phone: LoginFragmentDefaultPhone) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) return
        val phoneStr = root.findViewById<EditTextApp>(R.id.phone_edit).text.toString()
        if (!AppUtil.isPhoneNo(phoneStr)) {
            showToast(phone.mContext, "请输入正确的手机号")
            return
        }
        // mContext must be an Activity here, or the cast throws.
        AppUtil.hideInput(phone.mContext as Activity)
        // A context of neither activity type skips both agreement checks.
        if (phone.mContext is LoginLayoutActivity && !(phone.mContext as LoginLayoutActivity).isAgreeXieyi) {
            showToast(phone.mContext, "请阅读并同意协议内容")
            return
        }
        if (phone.mContext is RegisterLayoutActivity && !(phone.mContext as RegisterLayoutActivity).isAgreeXieyi) {
            showToast(phone.mContext, "请阅读并同意协议内容")
            return
        }
        // The two views are disabled only after every check has passed, just before the request.
        root.findViewById<TextViewApp>(R.id.confirm_text).isEnabled = false
        root.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = false
        phone.requestGetCode(phoneStr)
    }
}
