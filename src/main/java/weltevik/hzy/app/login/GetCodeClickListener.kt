/*
 * Handles taps on the get-code control for three fragment types, choosing per type where the phone
 * number comes from before calling that fragment's requestGetCode. LoginFragment reads phone_edit
 * and checks it with AppUtil.isPhoneNo, while LoginFragmentInputCode and LoginFragmentSetPayPwd
 * pass their title without any check. Any other BaseFragment falls through the when, and nothing
 * happens.
 */
package weltevik.hzy.app.login

import android.app.Activity
import android.view.View
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R

// 获取验证码（LoginFragment / LoginFragmentInputCode / LoginFragmentSetPayPwd）
internal class GetCodeClickListener(private val rootView: View, private val fragment: BaseFragment) : View.OnClickListener{
    override fun onClick(v: View?) {
        // The fast-click check runs before the type dispatch, so it applies to all three branches
        // alike.
        if (AppUtil.isFastClick()) {
            return
        }
        when (fragment) {
            is LoginFragment -> {
                var phone = rootView.findViewById<EditTextApp>(R.id.phone_edit).text.toString()

                if (!AppUtil.isPhoneNo(phone)) {
                    fragment.mContext.showToast(  "请输入正确的手机号")
                    return
                }

                AppUtil.hideInput(fragment.mContext)
                // code_time_text is disabled before the request, and a disabled view receives no
                // clicks; nothing in this listener enables it again.
                rootView.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = false

                fragment.requestGetCode(phone)
            }
            is LoginFragmentInputCode -> {
                val phone = fragment.title
                AppUtil.hideInput(fragment.mContext)
                rootView.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = false
                fragment.requestGetCode(phone)
            }
            is LoginFragmentSetPayPwd -> {
                val title = fragment.title
                AppUtil.hideInput(fragment.mContext as Activity)
                rootView.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = false
                fragment.requestGetCode(title)
            }
        }
    }
}
